/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store:
 * only the members the app calls. It answers with the SKUs of PlayStoreStandIn and reports every
 * purchase as not paid; only a test's own call (PlayStoreStandIn.markBought) records one. Callbacks
 * come on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = PlayStoreStandIn.skuDetails(params.getSkuType(), params.getSkusList());
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), PlayStoreStandIn.purchases(skuType));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        PlayStoreStandIn.acknowledge(params.getPurchaseToken());
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** No payment can be made here: the flow ends as cancelled, with nothing bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        PlayStoreStandIn.flowLaunched(params.getSkuDetails().getSku());
        BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED, "Payments are not available: nothing was bought");
        main.post(() -> listener.onPurchasesUpdated(result, null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
