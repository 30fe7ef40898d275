/*
 * Pairs a batch of post cards with whether the network supplied it.
 */
package ru.jalvaza.smm.feed

import ru.jalvaza.smm.domain.model.attachment.PostCard

data class FilterFeed(
    val posts: List<PostCard> = emptyList(),
    val isFromNetwork: Boolean = false,
)
