/*
 * Callback that a host activity implements to receive the type chosen in the bottom sheet.
 */
package ru.jalvaza.smm.presentation.screens.group.search

interface SearchSourceTypeListener {
    fun onSourceTypeSelected(sourceType: SearchSourceType)
}
