// Stand-in for Google Play Billing (not the real library): always connects, answers product queries from a
// local catalog (system property billing.catalog), owns nothing and never sells (every purchase flow ends
// USER_CANCELED). All callbacks are posted on the main looper, never run synchronously.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    private static final String TAG = "BillingClient";
    /** System property naming the catalog JSON file. */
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
        private Builder() { }
        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.purchasesUpdatedListener = listener; }
    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener listener) {
        Log.d(TAG, "startConnection: connected (stand-in)");
        ready = true;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() { Log.d(TAG, "endConnection"); ready = false; }

    public BillingResult isFeatureSupported(String feature) {
        if ("subscriptions".equals(feature) || "subscriptionsUpdate".equals(feature)) { return result(BillingResponseCode.OK, ""); }
        return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown feature");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        BillingResult res = result(BillingResponseCode.OK, "");
        try {
            for (JSONObject entry : readCatalog()) {
                for (QueryProductDetailsParams.Product p : params.getProductList()) {
                    if (matches(entry, p.getProductId(), p.getProductType())) {
                        found.add(new ProductDetails(entry));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            res = catalogError(e);
            found.clear();
        }
        Log.d(TAG, "queryProductDetailsAsync: " + res + ", " + found.size() + " product(s)");
        final BillingResult r = res;
        post(() -> listener.onProductDetailsResponse(r, found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        BillingResult res = result(BillingResponseCode.OK, "");
        try {
            for (JSONObject entry : readCatalog()) {
                for (String sku : params.getSkusList()) {
                    if (matches(entry, sku, params.getType())) { found.add(new SkuDetails(entry)); break; }
                }
            }
        } catch (Exception e) {
            res = catalogError(e);
            found.clear();
        }
        Log.d(TAG, "querySkuDetailsAsync: " + res + ", " + found.size() + " sku(s)");
        final BillingResult r = res;
        post(() -> listener.onSkuDetailsResponse(r, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.describeProducts() + ": no payment in this stand-in -> USER_CANCELED");
        post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                        "Stand-in billing: nothing is sold"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        Log.d(TAG, "queryPurchasesAsync " + params.getProductType() + ": no purchases");
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        Log.d(TAG, "queryPurchaseHistoryAsync " + params.getProductType() + ": no history");
        post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Log.d(TAG, "consumeAsync " + params.getPurchaseToken());
        post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Log.d(TAG, "acknowledgePurchase " + params.getPurchaseToken());
        post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }
    private static BillingResult result(int code, String message) { return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build(); }
    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static boolean matches(JSONObject entry, String productId, String type) {
        return entry.optString("productId").equals(productId)
                && entry.optString("type", ProductType.INAPP).equals(type);
    }

    private static BillingResult catalogError(Exception e) {
        String message = "Malformed catalog " + System.getProperty(CATALOG_PROPERTY) + ": " + e.getMessage();
        Log.e(TAG, message);
        return result(BillingResponseCode.ERROR, message);
    }

    /** Entries of the catalog file; empty when the property is unset or the file is missing. */
    private static List<JSONObject> readCatalog() throws Exception {
        List<JSONObject> entries = new ArrayList<>();
        String path = System.getProperty(CATALOG_PROPERTY);
        if (path == null || path.isEmpty() || !new File(path).isFile()) { return entries; }
        JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            entry.getString("productId");
            String type = entry.optString("type", ProductType.INAPP);
            if (!ProductType.INAPP.equals(type) && !ProductType.SUBS.equals(type)) { throw new org.json.JSONException("entry " + i + ": unknown type " + type); }
            entries.add(entry);
        }
        return entries;
    }
}
