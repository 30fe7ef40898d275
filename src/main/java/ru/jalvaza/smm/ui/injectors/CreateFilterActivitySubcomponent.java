/*
 * Declares the Dagger Android injector for CreateFilterActivity; its nested abstract builder is
 * seeded with the activity and then builds the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.filter.modify.CreateFilterActivity;

/**
 * Subcomponent for activity.
 */
public interface CreateFilterActivitySubcomponent extends AndroidInjector<CreateFilterActivity> {
    abstract class CreateFilterActivitySubcomponentBuilder extends AndroidInjector.Builder<CreateFilterActivity> {
    }
}
