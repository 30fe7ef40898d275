package ru.jalvaza.smm.domain.billing

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import ru.jalvaza.smm.domain.billing.manager.BillingManager
import ru.jalvaza.smm.utils.analytics.TrackerHub

internal class PurchaseLauncher(
    private val billingManager: BillingManager,
    private val analyticsManager: TrackerHub
) {

    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
        // Recorded before launching, so a start is counted even if the flow then fails or is
        // cancelled.
        analyticsManager.tracker.trackPurchaseStarted()
        billingManager.launchBillingFlow(activity, skuDetails)
    }
}
