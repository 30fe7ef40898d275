/*
 * Assigns CreatePostActivity's five dependencies by writing its fields directly: two ad queues,
 * the watermark store, the tracker and a PostCreateMarker. Each static method sets one field and
 * replaces what was there, and none depends on another, so the calls may run in any order.
 */
package ru.jalvaza.smm.presentation.screens.post.create;

import ru.jalvaza.smm.utils.ObservableQueue;
import ru.jalvaza.smm.utils.ThrottledQueue;
import ru.jalvaza.smm.utils.WatermarkStore;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class CreatePostActivityInjector {

  public CreatePostActivityInjector() {
  }

  /**
   * The field names differ from the types: a ThrottledQueue goes into adInterstitialManager, and
   * an ObservableQueue goes into adRewardManager below.
   */
  public static void injectAdInterstitialManager(CreatePostActivity createPostActivity, ThrottledQueue adInterstitialManager) {
    createPostActivity.adInterstitialManager = adInterstitialManager;
  }

  public static void injectAdRewardManager(CreatePostActivity createPostActivity, ObservableQueue adRewardManager) {
    createPostActivity.adRewardManager = adRewardManager;
  }

  public static void injectWatermarkManager(CreatePostActivity createPostActivity, WatermarkStore watermarkManager) {
    createPostActivity.watermarkManager = watermarkManager;
  }

  public static void injectAnalyticsManager(CreatePostActivity createPostActivity, TrackerHub analyticsManager) {
    createPostActivity.analyticsManager = analyticsManager;
  }

  public static void injectCreatePostInflater(CreatePostActivity createPostActivity, PostCreateMarker createPostInflater) {
    createPostActivity.createPostInflater = createPostInflater;
  }
}
