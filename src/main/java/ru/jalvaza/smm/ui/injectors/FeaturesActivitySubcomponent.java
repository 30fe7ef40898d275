/*
 * Injector subcomponent for FeaturesActivity, whose nested abstract builder takes the activity as
 * seed and builds the subcomponent that injects it.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesActivity;

/**
 * Subcomponent for activity.
 */
public interface FeaturesActivitySubcomponent extends AndroidInjector<FeaturesActivity> {
    abstract class FeaturesActivitySubcomponentBuilder extends AndroidInjector.Builder<FeaturesActivity> {
    }
}
