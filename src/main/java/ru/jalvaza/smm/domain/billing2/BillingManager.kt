/*
 * Keeps the app's view of Play Billing purchases and product details in two BehaviorSubjects,
 * which callers observe through purchasesFlow and skuDetailsFlow. Each path that needs the service
 * checks connected; if it is false, it calls startConnection and does its work in
 * onBillingSetupFinished once the result is OK. Purchases come either from queryPurchases, which
 * does not report them, or from PurchasesUpdateListener after a purchase, which reports them to
 * analytics. Both go through processPurchases, which keeps signed PURCHASED items, acknowledges
 * them if needed and stores them by sku. Product details come from blocking queries run on the io
 * scheduler.
 */
package ru.jalvaza.smm.domain.billing2

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.util.Currency
import org.reactivestreams.Subscription
import ru.jalvaza.smm.domain.billing.SignatureVerifier
import ru.jalvaza.smm.utils.analytics.TrackerHub
import timber.log.Timber

class BillingManager(context: Context, private val analyticsManager: TrackerHub) {
    /**
     * Only the setup and disconnect callbacks change this. Every entry point reads it to choose
     * between querying now and connecting first.
     */
    private var connected = false
    /**
     * Receives the results of launched billing flows. It must be created before billingClient so
     * the builder below can register it.
     */
    private val purchasesListener = PurchasesUpdateListener()
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(purchasesListener)
        .build()
    /**
     * Holds the last combined list of subscription and one-time product details, and has no value
     * until a query succeeds.
     */
    private val skuDetailsSubject = BehaviorSubject.create<List<SkuDetails>>()
    /**
     * Purchases keyed by sku, so a newer purchase of the same sku replaces the older entry.
     */
    private val purchaseSubject = BehaviorSubject.create<Map<String, Purchase>>()

    /**
     * connected is still false at this point, so each block below starts its own connection. The
     * first loads product details on the io scheduler, and the second reads owned purchases.
     */
    init {
        if (connected) {
            Completable.fromAction { querySkuDetails() }
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpAction(), ErrorLogger())
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    connected = false
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (BillingHelper.isResultOk(billingResult)) {
                        connected = true
                        Completable.fromAction { querySkuDetails() }
                            .subscribeOn(Schedulers.io())
                            .subscribe(NoOpAction(), ErrorLogger())
                    } else {
                        Timber.e(billingResult.debugMessage)
                        connected = false
                    }
                }
            })
        }
        if (connected) {
            queryPurchases()
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    connected = false
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (BillingHelper.isResultOk(billingResult)) {
                        connected = true
                        queryPurchases()
                    } else {
                        Timber.e(billingResult.debugMessage)
                        connected = false
                    }
                }
            })
        }
    }

    /**
     * The report flag is true only for purchases coming back from a billing flow.
     * Already-acknowledged purchases are stored at once, and others only after the acknowledgement
     * answer arrives.
     */
    private fun acknowledgePurchase(purchase: Purchase, report: Boolean) {
        if (purchase.isAcknowledged) {
            putPurchase(purchase)
            if (report) {
                reportPurchase(purchase)
            }
        } else {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // The purchase is stored whatever the acknowledgement result is
            billingClient.acknowledgePurchase(params, object : AcknowledgePurchaseResponseListener {
                override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                    putPurchase(purchase)
                    if (report) {
                        reportPurchase(purchase)
                    }
                }
            })
        }
    }

    /**
     * Empty input publishes an empty map only when nothing has been published yet, so subscribers
     * still get a first value without stored purchases being wiped. Non-empty input can only add
     * or replace entries and never removes one.
     */
    private fun processPurchases(purchases: List<Purchase>, report: Boolean) {
        if (purchases.isEmpty() && !purchaseSubject.hasValue()) {
            purchaseSubject.onNext(emptyMap())
            return
        }
        for (purchase in purchases) {
            val validPurchases = HashSet<Purchase>()
            // PENDING and any other state are skipped, so such purchases are neither stored nor
            // acknowledged here.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (isValidPurchase(purchase)) {
                    validPurchases.add(purchase)
                }
            }

            for (validPurchase in validPurchases) {
                acknowledgePurchase(validPurchase, report)
            }
        }
    }

    /**
     * Verifies the purchase JSON against its signature with the embedded public key. An
     * IOException from the verifier counts as invalid, but any other exception reaches the caller.
     */
    private fun isValidPurchase(purchase: Purchase): Boolean {
        try {
            val base64PublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi4EI+q6T7Q4Qy0nEmR2Cby7jVhz6HVz1L1pToK2ULycyCSebKHn/tleaqqe7t1xURbk0SmgRGeOAfgXQGRUY93DlmV7JN87udQ+T2XbCz5Itqq9jAH/A+0UsREuCKQAohln41P5gux8CtsAuwvigJ3QaLbAw1sL/4lAtJeijGrBqusfqS43PWriDnvuu76Bbi9Q5UM6PO9ACzEd5t4bDz8Ro/IDPVwKywuOUxuYPdDG8UQyx7orRBD/YH+v5oOF7GlDPjkHmdnU+WzX40GhjTUmH98KOiwbvRbiuniKVXBjJTJWN1fmFdq4EI9XbI+Kj1u0SmZmNIlSq8FUO4bhriwIDAQAB"
            val result = SignatureVerifier.verifyPurchase(base64PublicKey, purchase.originalJson, purchase.signature)
            return result
        } catch (e: IOException) {
            Timber.d("Got an exception trying to validate a purchase: " + e)
            return false
        }
    }

    /**
     * Builds a new map instead of changing the published one, so a subscriber holding the previous
     * map keeps it as it was. A subject with no value starts from an empty map.
     */
    private fun putPurchase(purchase: Purchase) {
        var purchases: Map<String, Purchase>? = purchaseSubject.value
        if (purchases == null) {
            purchases = emptyMap()
        }
        val newPurchases = purchases.toMutableMap()
        newPurchases[purchase.sku] = purchase
        purchaseSubject.onNext(newPurchases)
    }

    /**
     * Depends on product details having loaded. If the subject is empty or holds no entry for the
     * purchase's sku, nothing is tracked.
     */
    private fun reportPurchase(purchase: Purchase) {
        val skuDetails = skuDetailsSubject.value
        if (skuDetails != null) {
            for (details in skuDetails) {
                if (details.sku == purchase.sku) {
                    analyticsManager.tracker.trackSubscription(details.sku)
                    analyticsManager.tracker.trackPurchase(
                            details.sku,
                            purchase.orderId,
                            details.priceAmountMicros / 1000000.0,
                            Currency.getInstance(details.priceCurrencyCode)
                    )
                }
            }
        }
    }

    /**
     * Reads subscriptions first and then one-time items, and processes each OK result without
     * reporting it. A failed type publishes an empty map only if there is no value yet, so
     * purchases seen earlier stay visible.
     */
    private fun queryPurchases() {
        for (skuType in listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP)) {
            val purchasesResult = billingClient.queryPurchases(skuType)
            if (BillingHelper.isResultOk(purchasesResult.billingResult)) {
                val purchases = purchasesResult.purchasesList
                processPurchases(purchases, false)
            } else {
                if (!purchaseSubject.hasValue()) {
                    purchaseSubject.onNext(emptyMap())
                }
                Timber.e(purchasesResult.billingResult.debugMessage)
            }
        }
    }

    /**
     * Runs two blocking queries in turn and publishes their concatenation only when both succeed.
     * A failure is logged and leaves the subject unchanged, so a skuDetailsFlow subscriber gets no
     * value if none was published before.
     */
    private fun querySkuDetails() {
        val subsId = SkuDetailsParams.newBuilder().setSkusList(
                BillingHelper.subscriptionSkus)
                .setType("subs")
                .build()

        val allTimeId = SkuDetailsParams.newBuilder().setSkusList(
                listOf(BillingHelper.allTimeSku))
                .setType("inapp")
                .build()

        try {
            val subsSkus = BillingHelper.querySkuDetails(billingClient, subsId)
            val allTimeSkus = BillingHelper.querySkuDetails(billingClient, allTimeId)
            skuDetailsSubject.onNext(subsSkus + allTimeSkus)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * When connected, this re-reads purchases synchronously; otherwise it returns what was last
     * stored, which may be empty. Purchases that still need acknowledging are stored only when the
     * acknowledgement answer arrives, so they can be missing from this result.
     */
    fun getPurchases(): List<Purchase> {
        if (connected) {
            queryPurchases()
        }

        var purchases = purchaseSubject.value
        if (purchases == null) {
            purchases = emptyMap()
        }

        return purchases.values.toList()
    }

    /**
     * The outcome of the flow is delivered to PurchasesUpdateListener, not returned here. Without
     * a connection, the flow is launched from the setup callback once the connection succeeds.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        if (connected) {
            val params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()

            billingClient.launchBillingFlow(activity, params)
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    connected = false
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (BillingHelper.isResultOk(billingResult)) {
                        connected = true

                        val params = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()

                        billingClient.launchBillingFlow(activity, params)
                    } else {
                        Timber.e(billingResult.debugMessage)
                        connected = false
                    }
                }
            })
        }
    }

    /**
     * Each read builds a new Flowable, and each subscription refreshes purchases first, connecting
     * if needed. LATEST keeps only the newest map for a slow subscriber, and the map is reduced to
     * its values.
     */
    val purchasesFlow: Flowable<List<Purchase>>
        get() = purchaseSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnSubscribe(ReconnectOnSubscribe())
                .map(PurchaseListMapper.toPurchaseList)

    /**
     * Subscribing fetches product details only while none are cached; after that, subscribers get
     * the cached list.
     */
    val skuDetailsFlow: Flowable<List<SkuDetails>>
        get() = skuDetailsSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnSubscribe(SkuDetailsRefresher())

    private inner class PurchasesUpdateListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            when (billingResult.responseCode) {
                // A null list on OK is treated as empty, and these purchases are reported to
                // analytics.
                BillingClient.BillingResponseCode.OK -> processPurchases(purchases ?: emptyList(), true)
                // Re-read the owned items so the stored purchases catch up
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    if (connected) {
                        queryPurchases()
                    } else {
                        billingClient.startConnection(object : BillingClientStateListener {
                            override fun onBillingServiceDisconnected() {
                                connected = false
                            }

                            override fun onBillingSetupFinished(billingResult: BillingResult) {
                                if (BillingHelper.isResultOk(billingResult)) {
                                    connected = true
                                    queryPurchases()
                                } else {
                                    Timber.e(billingResult.debugMessage)
                                    connected = false
                                }
                            }
                        })
                    }
                }
                // This only reconnects. The update that failed is not repeated, and purchases are
                // re-read only by later calls or subscriptions.
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingServiceDisconnected() {
                            connected = false
                        }

                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            if (BillingHelper.isResultOk(billingResult)) {
                                connected = true
                            } else {
                                Timber.e(billingResult.debugMessage)
                                connected = false
                            }
                        }
                    })
                }
                else -> Timber.e(billingResult.debugMessage)
            }
        }
    }

    /**
     * Runs on each skuDetailsFlow subscription. When already connected, querySkuDetails runs on
     * the subscribing thread and blocks it until both answers arrive.
     */
    private inner class SkuDetailsRefresher : Consumer<Subscription> {
        override fun accept(subscription: Subscription) {
            if (skuDetailsSubject.hasValue()) {
                return
            }

            if (connected) {
                querySkuDetails()
            } else {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        connected = false
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (BillingHelper.isResultOk(billingResult)) {
                            connected = true
                            // The setup result comes on the main thread, and the query waits for
                            // an answer delivered there, so it runs on the io scheduler.
                            Completable.fromAction { querySkuDetails() }
                                .subscribeOn(Schedulers.io())
                                .subscribe(NoOpAction(), ErrorLogger())
                        } else {
                            Timber.e(billingResult.debugMessage)
                            connected = false
                        }
                    }
                })
            }
        }
    }

    /**
     * Unlike SkuDetailsRefresher, this refreshes on every subscription, even when purchases are
     * already stored.
     */
    private inner class ReconnectOnSubscribe : Consumer<Subscription> {
        override fun accept(subscription: Subscription) = if (connected) {
            queryPurchases()
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    connected = false
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (BillingHelper.isResultOk(billingResult)) {
                        connected = true
                        queryPurchases()
                    } else {
                        Timber.e(billingResult.debugMessage)
                        connected = false
                    }
                }
            })
        }
    }

    /**
     * putPurchase stores a LinkedHashMap from toMutableMap, so the list follows the order in which
     * skus were first stored.
     */
    private object PurchaseListMapper {
        val toPurchaseList: Function<Map<String, Purchase>, List<Purchase>>
            get() = Function { purchases -> purchases.values.toList() }
    }

    /**
     * Receives errors from the background product detail loads and logs them, so they do not reach
     * RxJava's global error handler.
     */
    private class ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error)
        }
    }

    /**
     * Completion callback for those loads; nothing needs to happen when they finish.
     */
    private class NoOpAction : Action {
        override fun run() {

        }
    }
}
