/*
 * The fixed list of onboarding feature pages, here a single entry pairing an image drawable with
 * title and comment string resources.
 */
package ru.jalvaza.smm.presentation.screens.onboarding.features

import ru.jalvaza.smm.R
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingPage

val featuresPages = listOf(
        OnBoardingPage(
                imageRes = R.drawable.onboarding_options,
                titleRes = R.string.features_title_1,
                commentRes = R.string.features_comment_1
        )
)
