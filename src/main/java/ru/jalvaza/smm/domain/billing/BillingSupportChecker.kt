package ru.jalvaza.smm.domain.billing

import ru.jalvaza.smm.domain.billing.manager.BillingManager

/**
 * Answers without a connection or async call, so callers can check it at any time.
 */
internal class BillingSupportChecker(private val billingManager: BillingManager) {

    // Billing is always reported as supported.
    val isSupported: Boolean
        get() = true
}
