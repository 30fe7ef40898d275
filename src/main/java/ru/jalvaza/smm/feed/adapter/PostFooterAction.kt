/*
 * Tells footerClickAction which footer button was tapped.
 */
package ru.jalvaza.smm.feed.adapter

sealed class PostFooterAction {
    object RemoveAction : PostFooterAction()
    object ShareAction : PostFooterAction()
    object CopyAction : PostFooterAction()
    object FavoriteAction : PostFooterAction()
}
