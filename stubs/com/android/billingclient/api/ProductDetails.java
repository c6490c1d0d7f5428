// Stand-in for Google Play Billing (not the real library): product details built from a catalog entry
// {"productId","type":"inapp"|"subs","formattedPrice","priceAmountMicros","priceCurrencyCode","offerToken"(subs)}.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final JSONObject entry;

    ProductDetails(JSONObject entry) { this.entry = entry; }
    public String getProductId() { return entry.optString("productId"); }
    /**
     * A catalog entry without "type" counts as "inapp".
     */
    public String getProductType() { return entry.optString("type", BillingClient.ProductType.INAPP); }

    /** Non-null for "inapp" products only. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return isSubs() ? null : new OneTimePurchaseOfferDetails(entry);
    }

    /** Non-null for "subs" products only: one offer with one pricing phase. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return isSubs() ? Collections.singletonList(new SubscriptionOfferDetails(entry)) : null;
    }

    private boolean isSubs() { return BillingClient.ProductType.SUBS.equals(getProductType()); }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject entry;

        OneTimePurchaseOfferDetails(JSONObject entry) { this.entry = entry; }
        public String getFormattedPrice() { return entry.optString("formattedPrice"); }
        public long getPriceAmountMicros() { return entry.optLong("priceAmountMicros"); }
        public String getPriceCurrencyCode() { return entry.optString("priceCurrencyCode"); }
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject entry;

        SubscriptionOfferDetails(JSONObject entry) { this.entry = entry; }
        /**
         * A catalog entry without "offerToken" gets one made from its product id, e.g.
         * "offer-gold"; in Play Billing the token always comes from Google Play.
         */
        public String getOfferToken() { return entry.optString("offerToken", "offer-" + entry.optString("productId")); }
        public PricingPhases getPricingPhases() { return new PricingPhases(entry); }
    }

    public static final class PricingPhases {
        private final JSONObject entry;

        PricingPhases(JSONObject entry) { this.entry = entry; }
        public List<PricingPhase> getPricingPhaseList() { return Collections.singletonList(new PricingPhase(entry)); }
    }

    public static final class PricingPhase {
        private final JSONObject entry;

        PricingPhase(JSONObject entry) { this.entry = entry; }
        public String getFormattedPrice() { return entry.optString("formattedPrice"); }
        public long getPriceAmountMicros() { return entry.optLong("priceAmountMicros"); }
        public String getPriceCurrencyCode() { return entry.optString("priceCurrencyCode"); }
    }
}
