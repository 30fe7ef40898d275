/*
 * Injector subcomponent for GroupListFragment; its nested builder is seeded with the fragment and
 * builds the subcomponent that injects it.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.groups.list.GroupListFragment;

/**
 * Subcomponent for fragment.
 */
public interface FilterEditSubcomponent extends AndroidInjector<GroupListFragment> {
    abstract class FilterEditSubcomponentBuilder extends AndroidInjector.Builder<GroupListFragment> {
    }
}
