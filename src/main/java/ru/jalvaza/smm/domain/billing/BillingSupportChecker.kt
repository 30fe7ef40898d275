package ru.jalvaza.smm.domain.billing

import ru.jalvaza.smm.domain.billing2.BillingManager

/**
 * The purchase check: premium means a verified purchase of one of the app's SKUs. It may re-read
 * the purchases on the calling thread, so callers check it off the main thread.
 */
class BillingSupportChecker(private val billingManager: BillingManager) {

    fun isSupported(): Boolean = billingManager.getPurchases().isNotEmpty()
}
