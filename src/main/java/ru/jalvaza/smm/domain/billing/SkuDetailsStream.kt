package ru.jalvaza.smm.domain.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import ru.jalvaza.smm.domain.billing2.BillingManager

class SkuDetailsStream(private val billingManager: BillingManager) {

    /**
     * Emits only after both streams have emitted at least once, then on every emission of either.
     * Each access builds a new Flowable.
     */
    val skuDetails: Flowable<List<SkuDetailsWrapper>>
        get() = Flowable.combineLatest(billingManager.skuDetailsFlow, billingManager.purchasesFlow, SkuPurchaseCombiner)

    // Sorts the SKUs and marks each one that has a matching purchase.
    private object SkuPurchaseCombiner : BiFunction<List<SkuDetails>, List<Purchase>, List<SkuDetailsWrapper>> {

        override fun apply(skuDetails: List<SkuDetails>, purchases: List<Purchase>): List<SkuDetailsWrapper> {
            // Sorted by price, cheapest first; sortedWith is stable, so equal keys keep their
            // source order. With an empty purchase list, no SKU is marked.
            return skuDetails.sortedWith(SkuSortComparator()).map { m1 ->
                SkuDetailsWrapper(m1, purchases.any { p -> p.sku == m1.sku })
            }
        }

        private class SkuSortComparator : Comparator<SkuDetails> {
            override fun compare(o1: SkuDetails, o2: SkuDetails): Int {
                return compareValues(o1.priceAmountMicros, o2.priceAmountMicros)
            }
        }
    }
}
