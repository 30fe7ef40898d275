/*
 * Lists four post-creation states, Success, Loading, Empty and Failure, as singleton objects.
 */
package ru.jalvaza.smm.presentation.screens.post.create

sealed class PostCreateResult {

    object Success : PostCreateResult()
    object Loading : PostCreateResult()
    object Empty : PostCreateResult()
    object Failure : PostCreateResult()
}
