/*
 * Builds ImagePreviewPresenter for Dagger from providers of resources, billing support, tracking
 * and preferences. The constructor and create() only store the providers. Each get() passes them
 * to newInstance, which resolves all four and returns a new presenter, so lookups happen per
 * presenter rather than when the factory is made.
 */
package ru.jalvaza.smm.presentation.screens.preview.image;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.common.ResourceProvider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.network.PrefsStore;

public final class FullscreenImagePresenterFactory implements Factory<ImagePreviewPresenter> {
	private final Provider<ResourceProvider> resourceProvider;
	private final Provider<BillingSupportChecker> billingSupportChecker;
	private final Provider<TrackerHub> tracker;
  private final Provider<PrefsStore> preferences;

	public FullscreenImagePresenterFactory(
			Provider<ResourceProvider> resourceProvider, Provider<BillingSupportChecker> billingSupportChecker, Provider<TrackerHub> tracker, Provider<PrefsStore> preferences) {
		this.resourceProvider = resourceProvider;
    this.billingSupportChecker = billingSupportChecker;
    this.tracker = tracker;
    this.preferences = preferences;
	}

  public static FullscreenImagePresenterFactory create(
      Provider<ResourceProvider> resourceProvider, Provider<BillingSupportChecker> billingSupportChecker, Provider<TrackerHub> tracker, Provider<PrefsStore> preferences) {
    return new FullscreenImagePresenterFactory(resourceProvider, billingSupportChecker, tracker, preferences);
	}

  /**
   * Resolves resourceProvider first and preferences last, following Java's left-to-right argument
   * order. If one get() throws, the presenter is not built and any values already resolved are
   * dropped.
   */
  public static ImagePreviewPresenter newInstance(
      Provider<ResourceProvider> resourceProvider, Provider<BillingSupportChecker> billingSupportChecker, Provider<TrackerHub> tracker, Provider<PrefsStore> preferences) {
    return new ImagePreviewPresenter(resourceProvider.get(), billingSupportChecker.get(), tracker.get(), preferences.get());
  }

  @Override
  public ImagePreviewPresenter get() {
    return newInstance(resourceProvider, billingSupportChecker, tracker, preferences);
  }
}
