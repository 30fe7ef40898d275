package ru.jalvaza.smm.presentation.screens.filter.detail

import ru.jalvaza.smm.feed.adapter.FeedData

/**
 * Every field has a default, so FilterDetailState() is an empty feed with both buttons hidden.
 */
data class FilterDetailState(
        val feedData: FeedData = FeedData(emptyList()),
        val isRefreshButtonVisible: Boolean = false,
        val isFavoriteButtonVisible: Boolean = false,
        val filterName: String = ""
)
