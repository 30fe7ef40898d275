/*
 * Declares the Dagger Android injector for FeedbackActivity; the nested builder is given the
 * activity instance and builds this subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.feedback.FeedbackActivity;

/**
 * Subcomponent for activity.
 */
public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {
    abstract class FeedbackActivitySubcomponentBuilder extends AndroidInjector.Builder<FeedbackActivity> {
    }
}
