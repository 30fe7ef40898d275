/*
 * Lets callers read an absent state as the all-default FilterDetailState.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

fun FilterDetailState?.orDefault() = this ?: FilterDetailState()
