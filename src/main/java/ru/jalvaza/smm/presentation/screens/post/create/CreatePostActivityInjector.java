package ru.jalvaza.smm.presentation.screens.post.create;

import ru.jalvaza.smm.utils.ObservableQueue;
import ru.jalvaza.smm.utils.ThrottledQueue;
import ru.jalvaza.smm.utils.WatermarkStore;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

/**
 * Each method writes one activity field directly, so those fields must be reachable from this
 * package.
 */
public final class CreatePostActivityInjector {

  public CreatePostActivityInjector() {
  }

  /**
   * The field filled is the one named on the left. For example, the ThrottledQueue lands in
   * adInterstitialManager.
   */
  public static void injectAdRepository(CreatePostActivity createPostActivity, ThrottledQueue adRepository) {
    createPostActivity.adInterstitialManager = adRepository;
  }

  public static void injectPurchaseHelper(CreatePostActivity createPostActivity, ObservableQueue purchaseHelper) {
    createPostActivity.adRewardManager = purchaseHelper;
  }

  public static void injectNavigator(CreatePostActivity createPostActivity, WatermarkStore navigator) {
    createPostActivity.watermarkManager = navigator;
  }

  public static void injectAnalyticsManager(CreatePostActivity createPostActivity, TrackerHub analyticsManager) {
    createPostActivity.analyticsManager = analyticsManager;
  }

  public static void injectPresenter(CreatePostActivity createPostActivity, PostCreateMarker presenter) {
    createPostActivity.createPostInflater = presenter;
  }
}
