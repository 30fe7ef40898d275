/*
 * Turns the billing client's callback-based product details query into a blocking call, and checks
 * billing result codes. querySkuDetails wraps querySkuDetailsAsync in an RxJava Single whose
 * emitter is fed by SkuDetailsCallback, then waits on the calling thread with blockingGet until
 * that callback answers. The product id lists name the subscription and one-time products whose
 * details the manager asks for.
 */
package ru.jalvaza.smm.domain.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.IOException

object BillingHelper {
    val subscriptionSkus = listOf(
            "quasar_1_week_full_0",
            "quasar_1_month_full_0",
            "quasar_3_month_full_0",
            "quasar_6_month_full_0"
    )

    var allTimeSku = "quasar_all_time_0"

    fun querySkuDetails(billingClient: BillingClient, typedParams: SkuDetailsParams): List<SkuDetails> {
        return querySkuDetailsBlocking(billingClient, typedParams)
    }

    fun isResultOk(billingResult: BillingResult): Boolean {
        return hasOkCode(billingResult)
    }

    // Waits for the asynchronous sku details response on the calling thread
    private fun querySkuDetailsBlocking(billingClient: BillingClient,
                                        typedParams: SkuDetailsParams): List<SkuDetails> {
        // blockingGet rethrows the IOException raised in the callback, so a non-OK response
        // reaches the caller as an exception. The caller's thread waits here, so it must not be
        // the thread that delivers the answer.
        return Single.create<List<SkuDetails>> { emitter -> billingClient.querySkuDetailsAsync(typedParams, SkuDetailsCallback(emitter)) }
                .blockingGet()
    }

    private fun hasOkCode(source: BillingResult): Boolean {
        return source.responseCode == BillingClient.BillingResponseCode.OK
    }

    private class SkuDetailsCallback internal constructor(
            private val emitter: SingleEmitter<List<SkuDetails>>) : SkuDetailsResponseListener {

        override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
            if (hasOkCode(billingResult)) {
                // A null list on an OK response becomes an empty list, so the Single never emits
                // null.
                emitter.onSuccess(skuDetailsList.orEmpty())
            } else {
                // The client's debugMessage becomes the exception text that the caller logs.
                emitter.onError(IOException(billingResult.debugMessage))
            }
        }
    }
}
