/*
 * Declares the injector that fills CreatePostOptionsActivity's dependencies; the nested builder
 * receives the activity as its seed instance before building.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity;

/**
 * Subcomponent for activity.
 */
public interface CreatePostOptionsActivitySubcomponent extends AndroidInjector<CreatePostOptionsActivity> {
    abstract class CreatePostOptionsActivitySubcomponentBuilder extends AndroidInjector.Builder<CreatePostOptionsActivity> {
    }
}
