package ru.jalvaza.smm.presentation.screens.filter.detail

import ru.jalvaza.smm.domain.feed.FeedMarker

/**
 * Listener for sorting callback.
 */
interface SortingListener {
    /**
     * Called with the marker of the tapped item, just before the sheet is dismissed.
     */
    fun onSortSelected(sort: FeedMarker)
}
