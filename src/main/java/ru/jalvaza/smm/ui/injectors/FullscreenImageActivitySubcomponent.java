/*
 * Declares the Dagger Android injector for FullscreenImageActivity; its nested builder takes the
 * activity as seed and builds the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImageActivity;

/**
 * Subcomponent for activity.
 */
public interface FullscreenImageActivitySubcomponent extends AndroidInjector<FullscreenImageActivity> {
    abstract class FullscreenImageActivitySubcomponentBuilder extends AndroidInjector.Builder<FullscreenImageActivity> {
    }
}
