/*
 * Injector for ProfileFragment; the nested builder is seeded with the fragment instance and builds
 * the subcomponent that fills its fields.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.profile.ProfileFragment;

/**
 * Subcomponent for fragment.
 */
public interface FilterStatsSubcomponent extends AndroidInjector<ProfileFragment> {
    abstract class FilterStatsSubcomponentBuilder extends AndroidInjector.Builder<ProfileFragment> {
    }
}
