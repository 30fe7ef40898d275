/*
 * Lists the feed's load lifecycle as five singleton states.
 */
package ru.jalvaza.smm.domain.feed

sealed class FeedState {
    object Idle : FeedState()
    object Loading : FeedState()
    object Empty : FeedState()
    object Failure : FeedState()
    object Success : FeedState()
}
