package ru.jalvaza.smm.core.base;

import androidx.lifecycle.ViewModelProvider;

/**
 * The type View model injector.
 */
public final class ViewModelInjector {
    /**
     * Inject view model factory.
     *
     * @param <VM>         the type parameter
     * @param activity     the activity
     * @param viewModelFactory the view model factory
     */
    @SuppressWarnings({"checkstyle:OverloadMethodsDeclarationOrder"})
    public static <VM extends BaseViewModel> void injectViewModelFactory(
            final BaseViewModelActivity<VM> activity,
            final ViewModelProvider.Factory
                    viewModelFactory) {
        // Writes the field directly with no null check, so a null factory is stored as is. This
        // must run before the field is read.
        activity.viewModelFactory = viewModelFactory;
    }
}
