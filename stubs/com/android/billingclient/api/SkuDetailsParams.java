// Stand-in for Google Play Billing (not the real library): legacy query parameters (ids + type).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    final List<String> skusList;
    final String type;

    private SkuDetailsParams(List<String> skusList, String type) { this.skusList = skusList; this.type = type; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<String> skusList = new ArrayList<>();
        private String type;

        public Builder setSkusList(List<String> skusList) { this.skusList = new ArrayList<>(skusList); return this; }
        public Builder setType(String type) { this.type = type; return this; }
        /**
         * Builds without checking that a type was set, unlike Play Billing.
         */
        public SkuDetailsParams build() { return new SkuDetailsParams(skusList, type); }
    }
}
