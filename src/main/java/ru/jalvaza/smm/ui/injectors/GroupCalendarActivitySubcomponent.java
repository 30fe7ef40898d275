/*
 * Dagger Android injector for GroupCalendarActivity; the nested builder is seeded with the
 * activity instance and then builds this subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.group.calendar.GroupCalendarActivity;

/**
 * Subcomponent for activity.
 */
public interface GroupCalendarActivitySubcomponent extends AndroidInjector<GroupCalendarActivity> {
    abstract class GroupCalendarActivitySubcomponentBuilder extends AndroidInjector.Builder<GroupCalendarActivity> {
    }
}
