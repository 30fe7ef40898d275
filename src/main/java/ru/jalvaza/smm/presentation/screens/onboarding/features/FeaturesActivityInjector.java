package ru.jalvaza.smm.presentation.screens.onboarding.features;

import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class FeaturesActivityInjector {

  public FeaturesActivityInjector() {
  }

  /**
   * Writes analyticsManager directly and overwrites any value already there.
   */
  public static void injectTracker(FeaturesActivity featuresActivity, TrackerHub tracker) {
    featuresActivity.analyticsManager = tracker;
  }
}
