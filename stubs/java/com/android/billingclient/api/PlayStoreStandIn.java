/*
 * The store behind the billing stand-in (see BillingClient): the app's SKUs with their details, and
 * the purchases, which stay empty unless a test calls markBought.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStoreStandIn {
    private static final String[][] CATALOGUE = {
            // sku, type, period, price in micros, title, description
            {"quasar_1_week_full_0", "subs", "P1W", "99000000", "Неделя", "Без скидки"},
            {"quasar_1_month_full_0", "subs", "P1M", "299000000", "Месяц", "Скидка 25%"},
            {"quasar_3_month_full_0", "subs", "P3M", "699000000", "3 месяца", "Скидка 40%"},
            {"quasar_6_month_full_0", "subs", "P6M", "1199000000", "6 месяцев", "Скидка 50%"},
            {"quasar_all_time_0", "inapp", "", "2990000000", "Навсегда", "Все функции навсегда"},
    };
    private static final Map<String, Purchase> PURCHASES = new LinkedHashMap<>();
    private static final List<String> FLOWS = new ArrayList<>();

    private PlayStoreStandIn() {
    }

    static List<SkuDetails> skuDetails(String type, List<String> skus) {
        List<SkuDetails> result = new ArrayList<>();
        for (String[] row : CATALOGUE) {
            if (row[1].equals(type) && skus.contains(row[0])) {
                try {
                    long micros = Long.parseLong(row[3]);
                    result.add(new SkuDetails(new JSONObject()
                            .put("productId", row[0]).put("type", row[1]).put("subscriptionPeriod", row[2])
                            .put("price_amount_micros", micros).put("price_currency_code", "RUB")
                            .put("price", (micros / 1000000) + " ₽").put("title", row[4]).put("description", row[5])
                            .toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }

    static synchronized List<Purchase> purchases(String type) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : PURCHASES.values()) {
            for (String[] row : CATALOGUE) {
                if (row[0].equals(purchase.getSku()) && row[1].equals(type)) {
                    result.add(purchase);
                }
            }
        }
        return result;
    }

    static synchronized void acknowledge(String token) {
        for (Map.Entry<String, Purchase> entry : PURCHASES.entrySet()) {
            Purchase purchase = entry.getValue();
            if (purchase.getPurchaseToken().equals(token)) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    entry.setValue(new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static synchronized void flowLaunched(String sku) {
        FLOWS.add(sku);
    }

    /** For tests only: the SKUs of the purchase flows the app launched, in order. */
    public static synchronized List<String> launchedFlows() {
        return new ArrayList<>(FLOWS);
    }

    /**
     * For tests only: records a purchase of the SKU with the given signature. No signing key exists
     * here, so the app's check of Google Play's signature refuses it.
     */
    public static synchronized void markBought(String sku, String signature) {
        try {
            JSONObject json = new JSONObject().put("orderId", "stand-in." + sku).put("productId", sku)
                    .put("purchaseState", 0).put("purchaseToken", "token." + sku).put("acknowledged", false);
            PURCHASES.put(sku, new Purchase(json.toString(), signature));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: forgets every purchase and launched flow. */
    public static synchronized void reset() {
        PURCHASES.clear();
        FLOWS.clear();
    }
}
