// Stand-in for Google Play Billing (not the real library): legacy product details built from a catalog entry.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    SkuDetails(JSONObject entry) throws JSONException {
        sku = entry.getString("productId");
        price = entry.optString("formattedPrice");
        priceAmountMicros = entry.optLong("priceAmountMicros");
        priceCurrencyCode = entry.optString("priceCurrencyCode");
    }
    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
}
