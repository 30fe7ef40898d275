/*
 * Injects ManagedGroupsDialog, a fragment-level target; the nested builder is seeded with the
 * dialog instance before the subcomponent is built.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog;

/**
 * Subcomponent for fragment.
 */
public interface FilterCopySubcomponent extends AndroidInjector<ManagedGroupsDialog> {
    abstract class FilterCopySubcomponentBuilder extends AndroidInjector.Builder<ManagedGroupsDialog> {
    }
}
