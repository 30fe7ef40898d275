/*
 * Builds MainViewModel for Dagger from four providers: a profile repository, a billing support
 * checker, a preferences store and a tracker. The constructor and create() only store the
 * providers. Each get() hands them to newInstance, which resolves them and returns a new view
 * model, so no dependency is looked up until a view model is requested.
 */
package ru.jalvaza.smm.presentation.screens.main;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.domain.billing.BillingSupportChecker;
import ru.jalvaza.smm.domain.profile.UserProfileRepository;
import ru.jalvaza.smm.utils.analytics.TrackerHub;
import ru.jalvaza.smm.network.PrefsStore;

public final class MainPresenterFactory implements Factory<MainViewModel> {
	private final Provider<UserProfileRepository> userProfileRepository;
	private final Provider<BillingSupportChecker> billingSupportChecker;
	private final Provider<PrefsStore> preferences;
	private final Provider<TrackerHub> tracker;

	public MainPresenterFactory(
      Provider<UserProfileRepository> userProfileRepository, Provider<BillingSupportChecker> billingSupportChecker, Provider<PrefsStore> preferences, Provider<TrackerHub> tracker) {
		this.userProfileRepository = userProfileRepository;
    this.billingSupportChecker = billingSupportChecker;
    this.preferences = preferences;
    this.tracker = tracker;
	}

  public static MainPresenterFactory create(
      Provider<UserProfileRepository> userProfileRepository, Provider<BillingSupportChecker> billingSupportChecker, Provider<PrefsStore> preferences, Provider<TrackerHub> tracker) {
    return new MainPresenterFactory(userProfileRepository, billingSupportChecker, preferences, tracker);
	}
  /**
   * Static, so a caller can build a view model from any four providers without a factory instance.
   * Java evaluates arguments left to right, so the repository resolves first and the tracker last;
   * if any get() throws, no view model is created.
   */
  public static MainViewModel newInstance(
      Provider<UserProfileRepository> userProfileRepository, Provider<BillingSupportChecker> billingSupportChecker, Provider<PrefsStore> preferences, Provider<TrackerHub> tracker) {
    return new MainViewModel(userProfileRepository.get(), billingSupportChecker.get(), preferences.get(), tracker.get());
  }

  @Override
  public MainViewModel get() {
    return newInstance(userProfileRepository, billingSupportChecker, preferences, tracker);
  }
}
