/*
 * Receives the premium option the user picked in PremiumDialog.
 */
package ru.jalvaza.smm.presentation.screens.post.create

interface PremiumDialogListener {

    fun onPremiumAction(action: PremiumAction)

}
