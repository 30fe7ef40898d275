/*
 * Dagger Android injector for GroupDetailActivity; the nested builder is seeded with the activity
 * instance and then builds this subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity;

/**
 * Subcomponent for activity.
 */
public interface GroupDetailActivitySubcomponent extends AndroidInjector<GroupDetailActivity> {
    abstract class GroupDetailActivitySubcomponentBuilder extends AndroidInjector.Builder<GroupDetailActivity> {
    }
}
