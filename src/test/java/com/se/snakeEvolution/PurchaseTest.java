/*
 * Starts purchases through JniService.toPay with the product catalog loaded and reads the billing
 * log and Unity's PaymentReturnData. Pay id 1 launches the flow for coins_small, which comes back
 * with status 2. Pay id 3 launches vip_weekly with its offer, and an unknown pay id only logs and
 * sends Unity nothing.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game's JniService.toPay through the billing flow, which the stand-in always leaves
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends StoreTest {

    @Test
    public void unpaidPurchaseTellsUnityStatus2() throws Exception {
        launchWithCatalog();
        JniService.toPay(1, 0);
        idle(100);
        assertTrue(logged("BillingClient", "launchBillingFlow [coins_small]"));
        assertEquals(List.of("coins_small 2"), results("PaymentReturnData"));
    }

    @Test
    public void subscriptionGoesWithItsOfferAndUnknownPayIdBuysNothing() throws Exception {
        launchWithCatalog();
        JniService.toPay(3, 0);
        idle(100);
        assertTrue(logged("BillingClient", "launchBillingFlow [vip_weekly (offer weekly_offer)]"));
        clearLogs();
        // 99 matches no configured pay id, so no billing flow starts and Unity gets no payment
        // result.
        JniService.toPay(99, 0);
        idle(100);
        assertTrue(logged("nf_google_pay_lib", "payId:99"));
        assertFalse(logged("BillingClient", "launchBillingFlow"));
        assertEquals(List.of(), unity("PaymentReturnData"));
    }
}
