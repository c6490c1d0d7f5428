// Stand-in for Google Play Billing (not the real library): product details built from a catalog entry.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /** entry: {"productId","type":"inapp"|"subs","formattedPrice","priceAmountMicros","priceCurrencyCode","offerToken"} */
    ProductDetails(JSONObject entry) throws JSONException {
        productId = entry.getString("productId");
        productType = entry.optString("type", BillingClient.ProductType.INAPP);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTimePurchaseOfferDetails = null;
            subscriptionOfferDetails = Collections.singletonList(new SubscriptionOfferDetails(
                    entry.optString("offerToken", "offer-" + productId), new PricingPhase(entry)));
        } else {
            oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(entry);
            subscriptionOfferDetails = null;
        }
    }
    public String getProductId() { return productId; }
    public String getProductType() { return productType; }

    /** Non-null for "inapp" products only. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }

    /** Non-null for "subs" products only: one offer with one pricing phase. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return subscriptionOfferDetails; }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(JSONObject entry) {
            formattedPrice = entry.optString("formattedPrice");
            priceAmountMicros = entry.optLong("priceAmountMicros");
            priceCurrencyCode = entry.optString("priceCurrencyCode");
        }
        public String getFormattedPrice() { return formattedPrice; }
        public long getPriceAmountMicros() { return priceAmountMicros; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }
        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) { this.pricingPhaseList = pricingPhaseList; }
        public List<PricingPhase> getPricingPhaseList() { return pricingPhaseList; }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        PricingPhase(JSONObject entry) {
            formattedPrice = entry.optString("formattedPrice");
            priceAmountMicros = entry.optLong("priceAmountMicros");
            priceCurrencyCode = entry.optString("priceCurrencyCode");
        }
        public String getFormattedPrice() { return formattedPrice; }
        public long getPriceAmountMicros() { return priceAmountMicros; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }
}
