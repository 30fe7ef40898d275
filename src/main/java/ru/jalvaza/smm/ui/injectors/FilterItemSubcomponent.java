/*
 * Injector for FilterListFragment; the nested abstract builder receives the fragment instance,
 * then builds this subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.filter.list.FilterListFragment;

/**
 * Subcomponent for fragment.
 */
public interface FilterItemSubcomponent extends AndroidInjector<FilterListFragment> {
    abstract class FilterItemSubcomponentBuilder extends AndroidInjector.Builder<FilterListFragment> {
    }
}
