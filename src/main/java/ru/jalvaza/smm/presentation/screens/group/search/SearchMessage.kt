/*
 * One-off events from the search screen: a string-resource error or the current source type to
 * show.
 */
package ru.jalvaza.smm.presentation.screens.group.search

import androidx.annotation.StringRes

sealed class SearchMessage {

    class ErrorMessage(@StringRes val messageRes: Int) : SearchMessage()

    class SourceTypeMessage(val searchSourceType: SearchSourceType) : SearchMessage()
}
