package com.nf.pay;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.jni.JniService;
import com.se.snakeEvolution.StoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Owned purchases reach Unity through checkSubs and the connection's recheck. The
 * stand-in owns nothing, so the store's answer is handed over (GooglePayService's cache of owned
 * subscriptions and doRecheck).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckTest extends StoreTest {

    @Test
    public void ownedPurchasesReachUnity() throws Exception {
        launch();
        GooglePayService pay = GooglePayService.getInstance();
        pay.mSubs = List.of(purchase("vip_weekly", "t3", 0, true));
        // Every check answers from the cache, not just the first.
        JniService.customMethod("checkSubs", "");
        JniService.customMethod("checkSubs", "");
        idle(100);
        List<String> lists = unity("PaymentDataList");
        assertEquals(2, lists.size());
        JSONObject list = JSON.parseObject(lists.get(0));
        assertEquals(2, list.getIntValue("mType"));
        JSONObject owned = list.getJSONArray("mList").getJSONObject(0);
        assertEquals("vip_weekly 1 123", owned.getString("mProductId") + " " + owned.getIntValue("mStatus") + " " + owned.getLongValue("mPurchaseTime"));
        pay.doRecheck("subs", purchase("vip_weekly", "t3", 0, true));
        pay.doRecheck("inapp", purchase("coins_small", "t1", 2, false));
        assertEquals(List.of("vip_weekly 1"), results("RecheckReturnData"));
    }
}
