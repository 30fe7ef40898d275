/*
 * Declares the Dagger Android injector for FilterDetailActivity; the nested builder takes the
 * activity as its seed and builds the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailActivity;

/**
 * Subcomponent for activity.
 */
public interface FilterDetailActivitySubcomponent extends AndroidInjector<FilterDetailActivity> {
    abstract class FilterDetailActivitySubcomponentBuilder extends AndroidInjector.Builder<FilterDetailActivity> {
    }
}
