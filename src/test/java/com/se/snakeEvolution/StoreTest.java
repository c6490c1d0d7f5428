package com.se.snakeEvolution;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * AppTest with a store: the Billing stand-in's catalog of the three configured products, store
 * purchases to hand over, and the purchase data Unity received, read back.
 */
public abstract class StoreTest extends AppTest {
    static final String CATALOG = "["
            + "{\"productId\":\"coins_small\",\"type\":\"inapp\",\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"},"
            + "{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"formattedPrice\":\"$2.99\",\"priceAmountMicros\":2990000,\"priceCurrencyCode\":\"USD\"},"
            + "{\"productId\":\"vip_weekly\",\"type\":\"subs\",\"formattedPrice\":\"4,99 EUR\",\"priceAmountMicros\":4990000,\"priceCurrencyCode\":\"EUR\",\"offerToken\":\"weekly_offer\"}]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Launches the app with the store selling the products of CATALOG. */
    protected void launchWithCatalog() throws Exception {
        File file = tmp.newFile("catalog.json");
        Files.writeString(file.toPath(), CATALOG);
        System.setProperty("billing.catalog", file.getPath());
        launch();
    }

    /** A store purchase; wireState 0 is purchased, 2 pending. */
    protected static Purchase purchase(String productId, String token, int wireState, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":"
                + wireState + ",\"purchaseTime\":123,\"acknowledged\":" + acknowledged + "}", "signature");
    }

    /** "productId status" of each NFPayData Unity received under this method, oldest first. */
    protected static List<String> results(String method) {
        List<String> results = new ArrayList<>();
        for (String message : unity(method)) {
            JSONObject data = JSON.parseObject(message);
            results.add(data.getString("mProductId") + " " + data.getIntValue("mStatus"));
        }
        return results;
    }
}
