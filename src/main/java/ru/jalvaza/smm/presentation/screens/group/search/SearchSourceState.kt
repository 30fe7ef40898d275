/*
 * Holds the groups the user has selected as search sources, empty by default.
 */
package ru.jalvaza.smm.presentation.screens.group.search

data class SearchSourceState(
    val selectedSources: List<GroupWrapper> = emptyList()
)
