/*
 * Declares the Dagger Android injector for VideoPlayerActivity; the nested builder is seeded with
 * the activity and builds the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.video.VideoPlayerActivity;

/**
 * Subcomponent for activity.
 */
public interface VideoPlayerActivitySubcomponent extends AndroidInjector<VideoPlayerActivity> {
    abstract class VideoPlayerActivitySubcomponentBuilder extends AndroidInjector.Builder<VideoPlayerActivity> {
    }
}
