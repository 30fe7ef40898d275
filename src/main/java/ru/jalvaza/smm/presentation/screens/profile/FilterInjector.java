package ru.jalvaza.smm.presentation.screens.profile;

import ru.jalvaza.smm.domain.billing.PurchaseLauncher;

/**
 * Purchase launcher injector for the profile fragment.
 */
public final class FilterInjector {
    /**
     * Inject purchase launcher.
     *
     * @param fragment         the profile fragment
     * @param purchaseLauncher the purchase launcher
     */
    @SuppressWarnings({"WeakerAccess", "checkstyle:JavadocMethod"})
    public static void injectPurchaseLauncher(
            final ProfileFragment fragment, final PurchaseLauncher purchaseLauncher) {
        // A null value is stored unchecked.
        fragment.purchaseLauncher = purchaseLauncher;
    }
}
