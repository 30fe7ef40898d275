package ru.jalvaza.smm.presentation.screens.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of the onboarding or "what's new" pager: its picture, title and comment.
 */
data class OnBoardingPage(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val commentRes: Int
)
