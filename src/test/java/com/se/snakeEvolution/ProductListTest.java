package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/**
 * At the start the "Pay" config and the store's product details of both types become the
 * price list Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends StoreTest {

    @Test
    public void unityGetsThePriceOfEachConfiguredProduct() throws Exception {
        launchWithCatalog();
        Map<String, String> products = new TreeMap<>();
        for (String message : unity("PaymentDataList")) {
            JSONObject list = JSON.parseObject(message);
            assertEquals(1, list.getIntValue("mType"));
            for (JSONObject d : list.getJSONArray("mList").toJavaList(JSONObject.class)) {
                products.put(d.getString("mProductId"), d.getIntValue("mPayId") + " " + d.getIntValue("mType") + " "
                        + d.getString("mPrice") + " " + d.getLongValue("mPriceAmountMicros") + " " + d.getString("mPriceCurrencyCode"));
            }
        }
        // pay id, config type, price, micros, currency
        assertEquals(Map.of("coins_small", "1 1 $0.99 990000 USD",
                "remove_ads", "2 3 $2.99 2990000 USD",
                "vip_weekly", "3 2 4,99 EUR 4990000 EUR"), products);
    }
}
