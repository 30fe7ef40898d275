/*
 * Immutable detail-screen state whose defaults give an empty feed, hidden refresh and favorite
 * buttons, and a blank filter name.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

import ru.jalvaza.smm.feed.adapter.FeedData

data class FilterDetailState(
        val feedData: FeedData = FeedData(emptyList()),
        val refreshButtonVisible: Boolean = false,
        val favoriteButtonVisible: Boolean = false,
        val filterName: String = ""
)
