package ru.jalvaza.smm.presentation.screens.profile;

import ru.jalvaza.smm.domain.billing.PurchaseLauncher;

/**
 * Purchase launcher injector for the profile fragment.
 */
public final class FilterInjector {
    /**
     * Inject purchase launcher.
     *
     * @param ui         the ui
     * @param billing the purchase launcher
     */
    @SuppressWarnings({"WeakerAccess", "checkstyle:JavadocMethod"})
    public static void injectFilterUseCase(final ProfileFragment ui, final PurchaseLauncher billing) {
        // Stores the purchase launcher in viewModelFactory2, so that field's type must accept
        // PurchaseLauncher. A null value is stored unchecked.
        ui.viewModelFactory2 = billing;
    }
}
