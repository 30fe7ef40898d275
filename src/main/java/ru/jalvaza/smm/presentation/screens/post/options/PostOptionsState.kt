/*
 * A hint event the options screen reacts to, flagging the filter variant.
 */
package ru.jalvaza.smm.presentation.screens.post.options

sealed class PostOptionsState {

    class FilterState(val isFilter: Boolean) : PostOptionsState()
}
