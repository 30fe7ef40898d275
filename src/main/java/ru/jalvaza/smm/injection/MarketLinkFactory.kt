package ru.jalvaza.smm.injection

import android.content.Context
import ru.jalvaza.smm.core.base.NavigationIntent

/**
 * Links to the app's page in the store, where the user can rate it.
 */
class MarketLinkFactory(private val context: Context) {

    fun createMarketLink(): NavigationIntent = NavigationIntent.forLink("market://details?id=" + context.packageName)
}
