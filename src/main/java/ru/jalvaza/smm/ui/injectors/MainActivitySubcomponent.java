/*
 * Injector for MainActivity; its nested abstract builder takes the activity as seed instance and
 * builds the subcomponent that injects it.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.main.MainActivity;

/**
 * Subcomponent for activity.
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    abstract class MainActivitySubcomponentBuilder extends AndroidInjector.Builder<MainActivity> {
    }
}
