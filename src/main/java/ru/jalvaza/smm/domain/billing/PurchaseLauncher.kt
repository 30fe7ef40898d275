/*
 * Starts a purchase for one SKU: records the start on the analytics tracker first, then asks the
 * billing manager to open the purchase flow from the given activity.
 */
package ru.jalvaza.smm.domain.billing

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import ru.jalvaza.smm.domain.billing2.BillingManager
import ru.jalvaza.smm.utils.analytics.TrackerHub

class PurchaseLauncher(
    private val billingManager: BillingManager,
    private val analyticsManager: TrackerHub
) {

    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
        analyticsManager.tracker.trackPurchaseStarted()
        billingManager.launchBillingFlow(activity, skuDetails)
    }
}
