/*
 * Names the two choices a user can pick in the premium sheet.
 */
package ru.jalvaza.smm.presentation.screens.post.create

sealed class PremiumAction {
    object SubscriptionAction : PremiumAction()
    object WatchAdAction : PremiumAction()
}
