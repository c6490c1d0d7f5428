package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A store with no products (no catalog) and no purchases: no price list, checkSubs and
 * the start's recheck tell Unity nothing, and a purchase fails harmlessly.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyStoreTest extends StoreTest {

    @Test
    public void nothingIsListedOrOwnedAndBuyingFails() {
        System.clearProperty("billing.catalog");
        launch();
        JniService.customMethod("checkSubs", "");
        idle(100);
        assertEquals(List.of(), unity("PaymentDataList"));
        assertEquals(List.of(), unity("RecheckReturnData"));

        JniService.toPay(1, 0);
        idle(100);
        assertFalse(logged("BillingClient", "launchBillingFlow"));
        assertEquals(List.of("coins_small 2"), results("PaymentReturnData"));
    }
}
