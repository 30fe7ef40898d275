/*
 * Sets PremiumActivity's purchase launcher and tracker by direct field writes. Each method
 * replaces its one field, so the two can run in either order.
 */
package ru.jalvaza.smm.presentation.screens.premium;

import ru.jalvaza.smm.domain.billing.PurchaseLauncher;
import ru.jalvaza.smm.utils.analytics.TrackerHub;

public final class PremiumActivityInjector {

  public PremiumActivityInjector() {
  }

  public static void injectBilling(PremiumActivity premiumActivity, PurchaseLauncher billing) {
    premiumActivity.startPurchaseFlowUseCase = billing;
  }

  public static void injectTracker(PremiumActivity premiumActivity, TrackerHub tracker) {
    premiumActivity.analyticsManager = tracker;
  }
}
