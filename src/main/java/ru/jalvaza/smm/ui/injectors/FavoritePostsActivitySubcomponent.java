/*
 * Injector subcomponent for FavoritePostsActivity; Dagger Android seeds the nested builder with
 * the activity, builds the subcomponent, then injects the activity.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.filter.favorite.FavoritePostsActivity;

/**
 * Subcomponent for activity.
 */
public interface FavoritePostsActivitySubcomponent extends AndroidInjector<FavoritePostsActivity> {
    abstract class FavoritePostsActivitySubcomponentBuilder extends AndroidInjector.Builder<FavoritePostsActivity> {
    }
}
