/*
 * Builds OnBoardingViewModel for Dagger from a single PrefsStore provider. The factory keeps the
 * provider and resolves it in newInstance on every get(), so each call returns a separate view
 * model.
 */
package ru.jalvaza.smm.presentation.screens.onboarding;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.jalvaza.smm.network.PrefsStore;

public final class OnBoardingPresenterFactory implements Factory<OnBoardingViewModel> {
  private final Provider<PrefsStore> preferences;

  public OnBoardingPresenterFactory(Provider<PrefsStore> preferences) {
    this.preferences = preferences;
  }

  public static OnBoardingPresenterFactory create(Provider<PrefsStore> preferences) {
    return new OnBoardingPresenterFactory(preferences);
  }

  /**
   * Static and reads no field, so it works with any provider passed in, not only the stored one.
   */
  public static OnBoardingViewModel newInstance(Provider<PrefsStore> preferences) {
    return new OnBoardingViewModel(preferences.get());
  }


  @Override
  public OnBoardingViewModel get() {
    return newInstance(preferences);
  }
}
