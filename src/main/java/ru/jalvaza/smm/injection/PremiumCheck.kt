package ru.jalvaza.smm.injection

import ru.jalvaza.smm.domain.billing.BillingSupportChecker

/**
 * The purchase check for code outside the DI graph; the graph hands it the app's checker when it is
 * built.
 */
object PremiumCheck {
    lateinit var checker: BillingSupportChecker

    fun isPremium(): Boolean = checker.isSupported()
}
