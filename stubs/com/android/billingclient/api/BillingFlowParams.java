// Stand-in for Google Play Billing (not the real library): what to buy (legacy SkuDetails or ProductDetails).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(SkuDetails skuDetails, List<ProductDetailsParams> list) {
        this.skuDetails = skuDetails;
        this.productDetailsParamsList = list;
    }

    /** Product ids (with the offer token, if any), for the log. */
    List<String> describeProducts() {
        List<String> out = new ArrayList<>();
        if (skuDetails != null) out.add(skuDetails.getSku());
        for (ProductDetailsParams p : productDetailsParamsList) {
            String id = p.productDetails == null ? "null" : p.productDetails.getProductId();
            out.add(p.offerToken == null ? id : id + " (offer " + p.offerToken + ")");
        }
        return out;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private SkuDetails skuDetails;
        private List<ProductDetailsParams> list = new ArrayList<>();

        public Builder setSkuDetails(SkuDetails skuDetails) { this.skuDetails = skuDetails; return this; }
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { this.list = new ArrayList<>(list); return this; }
        /**
         * Builds without checking that a product was given, unlike Play Billing, whose build()
         * throws IllegalArgumentException when no product details are set.
         */
        public BillingFlowParams build() { return new BillingFlowParams(skuDetails, list); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }
            public Builder setOfferToken(String offerToken) { this.offerToken = offerToken; return this; }
            /**
             * Accepts a null ProductDetails, which Play Billing's builder rejects.
             */
            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails, offerToken); }
        }
    }
}
