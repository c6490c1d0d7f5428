/*
 * Feeds purchase lists straight into GooglePayService.doPurchasesUpdated and checks what reached
 * Unity under PaymentReturnData, which billing calls were logged, and which analytics events
 * fired. The first test reports three fresh purchases; the second reports a pending one and an
 * acknowledged one, then an ITEM_ALREADY_OWNED response with no list. The purchase, results and
 * unity helpers are inherited.
 */
package com.nf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.se.snakeEvolution.StoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * What the store reports as bought, handed to GooglePayService as the Billing client's
 * purchase listener does (the stand-in never sells).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseResultTest extends StoreTest {

    /**
     * Builds a BillingResult carrying only the response code, then runs the main looper for 100 ms
     * so posted handling finishes before the asserts read the logs.
     */
    private static void storeReports(int code, List<com.android.billingclient.api.Purchase> purchases) {
        GooglePayService.getInstance().doPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases);
        idle(100);
    }

    @Test
    public void boughtProductsAreGrantedThenConsumedOrAcknowledged() throws Exception {
        launch();
        storeReports(BillingResponseCode.OK, List.of(purchase("coins_small", "t1", 0, false),
                purchase("remove_ads", "t2", 0, false), purchase("vip_weekly", "t3", 0, false)));
        assertEquals(List.of("coins_small 1", "remove_ads 1", "vip_weekly 1"), results("PaymentReturnData"));
        assertTrue(unity("PaymentReturnData").get(0).contains("\"mPurchaseTime\":123"));
        // Each token takes one path only: t1 (coins_small) is consumed and never acknowledged,
        // while t2 and t3 are acknowledged and t2 is never consumed.
        assertTrue(logged("BillingClient", "consumeAsync t1"));
        assertFalse(logged("BillingClient", "acknowledgePurchase t1"));
        assertTrue(logged("BillingClient", "acknowledgePurchase t2"));
        assertFalse(logged("BillingClient", "consumeAsync t2"));
        assertTrue(logged("BillingClient", "acknowledgePurchase t3"));
        assertTrue(logged("FirebaseAnalytics", "logEvent rbi_purchase_success {sku=coins_small}"));
    }

    @Test
    public void pendingAcknowledgedAndAlreadyOwnedAreNotGrantedAgain() throws Exception {
        launch();
        storeReports(BillingResponseCode.OK, List.of(purchase("coins_small", "t1", 2, false),
                purchase("remove_ads", "t2", 0, true)));
        List<String> results = results("PaymentReturnData");
        assertEquals(2, results.size());
        assertTrue(results.get(0).endsWith(" 2")); // pending: not paid yet
        assertEquals("remove_ads 1", results.get(1));
        // Matching on the bare token checks that no billing call of any kind mentions the pending
        // purchase.
        assertFalse(logged("BillingClient", "t1"));
        assertFalse(logged("BillingClient", "acknowledgePurchase t2"));
        assertFalse(logged("FirebaseAnalytics", "sku=coins_small"));
        // Clearing the log leaves the next results list holding only what the ITEM_ALREADY_OWNED
        // report produces.
        clearLogs();
        // A null purchase list is passed here, yet one result with status 100 still reaches Unity.
        storeReports(BillingResponseCode.ITEM_ALREADY_OWNED, null);
        assertEquals(1, results("PaymentReturnData").size());
        assertTrue(results("PaymentReturnData").get(0).endsWith(" 100"));
    }
}
