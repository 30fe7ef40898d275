/*
 * Dagger Android injector for CreatePostActivity, built by the nested abstract builder once the
 * activity instance is seeded into it.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity;

/**
 *  Subcomponent for activity.
 */
public interface CreatePostActivitySubcomponent extends AndroidInjector<CreatePostActivity> {
    abstract class CreatePostActivitySubcomponentBuilder extends AndroidInjector.Builder<CreatePostActivity> {
    }
}
