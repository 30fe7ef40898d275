/*
 * Injector for WatermarkActivity; the nested abstract builder receives the activity instance and
 * then builds the subcomponent that injects it.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkActivity;

/**
 * Subcomponent for activity.
 */
public interface WatermarkActivitySubcomponent extends AndroidInjector<WatermarkActivity> {
    abstract class WatermarkActivitySubcomponentBuilder extends AndroidInjector.Builder<WatermarkActivity> {
    }
}
