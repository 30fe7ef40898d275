/*
 * Declares the injector for OnBoardingActivity; the nested builder receives the activity instance
 * and builds the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity;

/**
 * Subcomponent for activity.
 */
public interface OnBoardingActivitySubcomponent extends AndroidInjector<OnBoardingActivity> {
    abstract class OnBoardingActivitySubcomponentBuilder extends AndroidInjector.Builder<OnBoardingActivity> {
    }
}
