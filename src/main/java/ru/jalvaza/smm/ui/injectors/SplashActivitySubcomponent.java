/*
 * Injector for SplashActivity; the nested builder takes the activity as seed instance and builds
 * this subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.splash.SplashActivity;

/**
 * Subcomponent for activity.
 */
public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    abstract class SplashActivitySubcomponentBuilder extends AndroidInjector.Builder<SplashActivity> {
    }
}
