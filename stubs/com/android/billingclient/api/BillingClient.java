// Stand-in for Google Play Billing (not the real library): always connects, answers product queries from a
// local catalog (system property billing.catalog), owns nothing and never sells (every purchase flow ends
// USER_CANCELED). Callbacks are posted on the main looper, never run synchronously.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class BillingClient {
    private static final String TAG = "BillingClient";
    /** System property naming the catalog file: a JSON array of product entries (see ProductDetails). */
    public static final String CATALOG_PROPERTY = "billing.catalog";

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.purchasesUpdatedListener = listener; }
    public boolean isReady() { return ready; }

    /**
     * Unlike Play Billing, this binds to no service: it is ready at once, always reports OK and
     * never calls onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        Log.d(TAG, "startConnection: connected");
        ready = true;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        Log.d(TAG, "endConnection");
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if ("subscriptions".equals(feature) || "subscriptionsUpdate".equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown feature");
    }

    /**
     * Answers from the catalog file rather than from Play; unknown products are simply left out
     * with OK, and an unset or missing file gives an empty list.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<String> keys = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) keys.add(p.productType + "/" + p.productId);
        List<ProductDetails> found = new ArrayList<>();
        BillingResult r = lookUp("queryProductDetailsAsync", keys, e -> found.add(new ProductDetails(e)));
        post(() -> listener.onProductDetailsResponse(r, found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<String> keys = new ArrayList<>();
        for (String sku : params.skusList) keys.add(params.type + "/" + sku);
        List<SkuDetails> found = new ArrayList<>();
        BillingResult r = lookUp("querySkuDetailsAsync", keys, e -> found.add(new SkuDetails(e)));
        post(() -> listener.onSkuDetailsResponse(r, found));
    }

    /**
     * Opens no purchase screen: it returns OK and then always reports USER_CANCELED with no
     * purchases, where Play would show its payment flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.describeProducts() + ": no payment here -> USER_CANCELED");
        post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "Stand-in billing sells nothing"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Always an empty list, whereas Play returns the purchases the user owns.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        Log.d(TAG, "queryPurchasesAsync " + params.productType + ": none");
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        Log.d(TAG, "queryPurchaseHistoryAsync " + params.productType + ": none");
        post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /**
     * Consume and acknowledge check no token and always answer OK.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Log.d(TAG, "consumeAsync " + params.purchaseToken);
        post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Log.d(TAG, "acknowledgePurchase " + params.purchaseToken);
        post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Feeds the catalog entries whose "type/productId" is in keys to sink (catalog order); ERROR if malformed. */
    private static BillingResult lookUp(String call, List<String> keys, Consumer<JSONObject> sink) {
        String path = System.getProperty(CATALOG_PROPERTY);
        try {
            List<JSONObject> entries = new ArrayList<>();
            if (path != null && new File(path).isFile()) {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject e = array.getJSONObject(i);
                    String type = e.optString("type", ProductType.INAPP);
                    if (!e.has("productId") || !(ProductType.INAPP.equals(type) || ProductType.SUBS.equals(type))) {
                        throw new JSONException("entry " + i + " needs a productId and type inapp or subs: " + e);
                    }
                    entries.add(e);
                }
            }
            int n = 0;
            for (JSONObject e : entries) {
                if (keys.contains(e.optString("type", ProductType.INAPP) + "/" + e.optString("productId"))) {
                    sink.accept(e);
                    n++;
                }
            }
            Log.d(TAG, call + " " + keys + ": " + n + " found in catalog " + path);
            return result(BillingResponseCode.OK, "");
        } catch (Exception ex) {
            String message = "Malformed catalog " + path + ": " + ex.getMessage();
            Log.e(TAG, call + ": " + message);
            return result(BillingResponseCode.ERROR, message);
        }
    }
}
