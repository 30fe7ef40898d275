/*
 * Injector for PremiumActivity; the nested abstract builder is seeded with the activity and builds
 * the subcomponent that injects its dependencies.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity;

/**
 * Subcomponent for premium screen.
 */
public interface PremiumActivitySubcomponent extends AndroidInjector<PremiumActivity> {
    abstract class PremiumActivitySubcomponentBuilder extends AndroidInjector.Builder<PremiumActivity> {
    }
}
