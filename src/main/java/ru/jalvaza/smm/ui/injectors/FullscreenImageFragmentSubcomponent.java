/*
 * Injector subcomponent for RemoveImageDialogFragment; the nested abstract builder is seeded with
 * the dialog fragment instance before building the subcomponent.
 */
package ru.jalvaza.smm.ui.injectors;

import dagger.android.AndroidInjector;

import ru.jalvaza.smm.presentation.screens.preview.image.RemoveImageDialogFragment;

/**
 * Subcomponent for dialog.
 */
public interface FullscreenImageFragmentSubcomponent extends AndroidInjector<RemoveImageDialogFragment> {
    abstract class FullscreenImageFragmentSubcomponentBuilder extends AndroidInjector.Builder<RemoveImageDialogFragment> {
    }
}
