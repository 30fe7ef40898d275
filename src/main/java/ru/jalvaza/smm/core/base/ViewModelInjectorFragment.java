package ru.jalvaza.smm.core.base;

import androidx.lifecycle.ViewModelProvider;

/**
 * The type View model injector.
 */
public final class ViewModelInjectorFragment {
    /**
     * Inject view model factory.
     *
     * @param <VM>         the type parameter
     * @param fragment     the fragment
     * @param viewModelFactory the view model factory
     */
    @SuppressWarnings({"checkstyle:OverloadMethodsDeclarationOrder"})
    public static <VM extends BaseViewModel> void injectViewModelFactory(
            final BaseFragment<VM> fragment,
            final ViewModelProvider.Factory viewModelFactory) {
        // Direct field write with no null check. A null factory is stored as is, so call this
        // before the field is read.
        fragment.viewModelFactory = viewModelFactory;
    }
}
