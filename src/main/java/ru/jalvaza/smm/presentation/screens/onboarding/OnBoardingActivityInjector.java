/*
 * Sets the TrackerHub on an OnBoardingActivity by writing its analyticsManager field directly,
 * replacing any earlier value.
 */
package ru.jalvaza.smm.presentation.screens.onboarding;

import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class OnBoardingActivityInjector {
  public static void injectTracker(OnBoardingActivity onBoardingActivity, TrackerHub tracker) {
    onBoardingActivity.analyticsManager = tracker;
  }
}
