package com.nf.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseUtil {
    /**
     * The product a purchase is for (the first, for a purchase of several); "" when none.
     */
    public static String getSku(Purchase purchase) {
        List<String> products = purchase.getProducts();
        return products == null || products.isEmpty() ? "" : products.get(0);
    }
}
