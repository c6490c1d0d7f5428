/*
 * Pushes AdInfo revenue reports through NFNotification, as the ad library would, and counts the
 * resulting FirebaseAnalytics log lines. Every platform gets an Ad_Impression_Revenue event, but
 * only AppLovin gets ad_impression. Revenues under 0.01 accumulate until their sum reaches it,
 * which logs Total_Ads_Revenue_001 and starts the sum again from zero.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nf.ad.AdInfo;
import com.nf.notification.NFNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ad revenue to Firebase as the ad library reports it, with no event config: revenues
 * under 0.01 are summed until they reach it. (Total_Ads_Revenue on: RemoteConfigTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest extends AppTest {

    /**
     * Source, format and unit are fixed, so only the platform and the revenue vary between calls.
     */
    private static void paid(String platform, double revenue) {
        AdInfo ad = new AdInfo();
        ad.mAdPlatform = platform;
        ad.mRevenue = revenue;
        ad.adSourceName = "Pangle";
        ad.mFormat = "INTER";
        ad.adUnitId = "max_interstitial";
        NFNotification.PushData("Firebase_onEvent", "LogEvent_AdInfo", ad);
    }

    private static long count(String event) {
        // The trailing space keeps "Total_Ads_Revenue" from also counting "Total_Ads_Revenue_001"
        // lines.
        return logs("FirebaseAnalytics").stream().filter(l -> l.startsWith("logEvent " + event + " ")).count();
    }

    @Test
    public void impressionsAreLoggedAndSmallRevenuesSummedToTotalAdsRevenue001() {
        launch();
        clearLogs();
        paid("AppLovin", 0.004);
        assertTrue(logs("FirebaseAnalytics").contains("logEvent ad_impression {ad_format=INTER, ad_platform=AppLovin,"
                + " ad_source=Pangle, ad_unit_name=max_interstitial, currency=USD, value=0.004}"));
        paid("admob", 0.003);
        assertEquals(1, count("ad_impression")); // none for admob
        assertEquals(2, count("Ad_Impression_Revenue"));
        assertEquals(0, count("Total_Ads_Revenue_001")); // 0.007

        // 0.004 + 0.003 + 0.005 = 0.012, which reaches 0.01, so the event is logged with that sum;
        // the next 0.004 alone stays below the threshold.
        paid("AppLovin", 0.005);
        assertTrue(logged("FirebaseAnalytics", "logEvent Total_Ads_Revenue_001 {currency=USD, value=0.012"));
        paid("AppLovin", 0.004); // summed from 0 again
        assertEquals(1, count("Total_Ads_Revenue_001"));
        assertEquals(0, count("Total_Ads_Revenue"));
    }
}
