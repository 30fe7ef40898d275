/*
 * Dagger Android injector for SearchGroupActivity; its nested builder is seeded with the activity
 * instance and then builds the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.group.search.SearchGroupActivity;

/**
 * Subcomponent for activity.
 */
public interface SearchGroupActivitySubcomponent extends AndroidInjector<SearchGroupActivity> {
    abstract class SearchGroupActivitySubcomponentBuilder extends AndroidInjector.Builder<SearchGroupActivity> {
    }
}
