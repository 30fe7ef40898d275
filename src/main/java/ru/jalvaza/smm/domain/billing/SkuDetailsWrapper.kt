/*
 * Pairs one SKU's details with whether a purchase of that SKU exists.
 */
package ru.jalvaza.smm.domain.billing

import com.android.billingclient.api.SkuDetails

data class SkuDetailsWrapper(val skuDetails: SkuDetails, val isPurchased: Boolean)
