/*
 * Supplies FeaturesViewModel, which takes no dependencies, through one shared factory. INSTANCE is
 * built once when the class loads, yet each get() still returns a new view model.
 */
package ru.jalvaza.smm.presentation.screens.onboarding.features;

import dagger.internal.Factory;

public final class FeaturesFactory implements Factory<FeaturesViewModel> {


  private static final FeaturesFactory INSTANCE = new FeaturesFactory();

  public static FeaturesFactory getInstance() {
    return INSTANCE;
  }

  public static FeaturesViewModel newInstance() {
    return new FeaturesViewModel();
  }

  @Override
  public FeaturesViewModel get() {
    return newInstance();
  }
}
