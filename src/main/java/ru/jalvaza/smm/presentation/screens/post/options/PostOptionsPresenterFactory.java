/*
 * Builds PostOptionsPresenter for Dagger from providers of a tracker, a billing support checker
 * and a preferences store. get() forwards the stored providers to newInstance, which resolves them
 * and returns a new presenter, so nothing is cached between calls.
 */
package ru.jalvaza.smm.presentation.screens.post.options;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.network.PrefsStore;

public final class PostOptionsPresenterFactory implements Factory<PostOptionsPresenter> {
	private final Provider<TrackerHub> tracker;
	private final Provider<BillingSupportChecker> billingSupportChecker;
  private final Provider<PrefsStore> preferences;

	public PostOptionsPresenterFactory(
			Provider<TrackerHub> tracker, Provider<BillingSupportChecker> billingSupportChecker, Provider<PrefsStore> preferences) {
		this.tracker = tracker;
    this.billingSupportChecker = billingSupportChecker;
    this.preferences = preferences;
	}

  public static PostOptionsPresenterFactory create(
      Provider<TrackerHub> tracker, Provider<BillingSupportChecker> billingSupportChecker, Provider<PrefsStore> preferences) {
    return new PostOptionsPresenterFactory(tracker, billingSupportChecker, preferences);
	}

  /**
   * Resolves the tracker, then the billing checker, then preferences, because Java evaluates
   * arguments left to right. If one get() throws, no presenter is built.
   */
  public static PostOptionsPresenter newInstance(
      Provider<TrackerHub> tracker, Provider<BillingSupportChecker> billingSupportChecker, Provider<PrefsStore> preferences) {
    return new PostOptionsPresenter(tracker.get(), billingSupportChecker.get(), preferences.get());
  }

  @Override
  public PostOptionsPresenter get() {
    return newInstance(tracker, billingSupportChecker, preferences);
  }
}
