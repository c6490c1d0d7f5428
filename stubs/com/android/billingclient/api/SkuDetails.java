// Stand-in for Google Play Billing (not the real library): legacy product details built from a catalog entry.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject entry;

    SkuDetails(JSONObject entry) { this.entry = entry; }
    public String getSku() { return entry.optString("productId"); }
    public String getPrice() { return entry.optString("formattedPrice"); }
    public long getPriceAmountMicros() { return entry.optLong("priceAmountMicros"); }
    public String getPriceCurrencyCode() { return entry.optString("priceCurrencyCode"); }
}
