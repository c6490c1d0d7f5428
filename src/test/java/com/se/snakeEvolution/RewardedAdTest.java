package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The rewarded ad (type 4), with and without a reward; its eCPM in the RBI
 * and its revenue in Firebase.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest extends AdAppTest {

    /** The listener the app gave the SDK's rewarded ad of this unit. */
    private static MaxAdListener sdkListener(String unit) throws Exception {
        Object sdkAd = MaxRewardedAd.getInstance(unit, null);
        Field core = sdkAd.getClass().getSuperclass().getDeclaredField("ad");
        core.setAccessible(true);
        Object ad = core.get(sdkAd);
        Field listener = ad.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (MaxAdListener) listener.get(ad);
    }

    @Test
    public void rewardsOnlyAWatchedVideo() throws Exception {
        launch();
        clearLogs();
        JniService.showAd(4, "revive");
        idle(100);
        // Shown, revenue, started, completed, closed with reward.
        assertEquals(List.of(8, 17, 11, 20, 1), statuses(4));
        assertEquals(1, unity("OnVideoAdReward").size());
        assertTrue(unity("OnVideoAdReward").get(0).contains("\"mPlaceId\":\"revive\""));
        assertTrue(logged("FirebaseAnalytics", "logEvent rbi_rv_show {ecpm=0.0}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent Ad_Impression_Revenue {ad_format=REWARDED"));

        // The stand-in always rewards; the SDK reporting a close with no reward, as when the
        // player leaves the video early:
        sdkListener("max_rewarded").onAdHidden(new MaxAd.Impl("max_rewarded", MaxAdFormat.REWARDED));
        assertEquals(List.of(8, 17, 11, 20, 1, 15), statuses(4));
        assertEquals(1, unity("OnVideoAdReward").size());
    }
}
