/*
 * Writes a remote config JSON to a temporary file, points the firebase.remote.config property at
 * it, and launches the app to see where each fetched value goes. Plain values go into FBBase,
 * remote_ad_json into the ad loading and star_favor_splash onto the StarFavorSplash channel.
 * game_event_json goes into revenue reporting, and the remaining keys into the list given to the
 * InitAnalytics callback. Rewriting the file and idling 60 s checks the live update.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nf.ad.AdInfo;
import com.nf.analytics.FBBase;
import com.nf.event.NFEvent;
import com.nf.firebase.FirebaseManager;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote config: defaults, the fetch from the stand-in server, the routing of each value,
 * the live update and the FBBase getters; with the event config's Total_Ads_Revenue on, ad
 * revenue goes to RBI.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * onSplash records each StarFavorSplash push as type:value, for example customize:splash_a.
     */
    private final List<String> splash = new ArrayList<>();
    private final Map<String, FBCData> listed = new HashMap<>();

    private void onSplash(NFEvent e) {
        splash.add(e.mType + ":" + e.getString());
    }

    /**
     * Builds the file from three variable parts: coins_long, the interstitial ad unit id and the
     * splash value. InterstitialCd is 45 and Total_Ads_Revenue is on in every version.
     */
    private static void serve(File server, String coins, String adUnit, String splash) throws Exception {
        Files.writeString(server.toPath(), "{\"InterstitialCd\":\"45\",\"greeting\":\"hi\",\"coins_long\":\"" + coins
                + "\",\"remote_ad_json\":{\"Ads\":[{\"Type\":3,\"Id\":\"" + adUnit + "\",\"AutoInit\":1}]},"
                + "\"game_event_json\":{\"Total_Ads_Revenue\":true},\"star_favor_splash\":\"" + splash + "\"}");
    }

    @Test
    public void fetchedValuesAreRoutedAndALiveUpdateReroutesThemWithoutAds() throws Exception {
        FirebaseManager.getInstance(); // registered, remote config not started
        // These are read before launch, so they are default values; after launch the fetched
        // InterstitialCd of 45 replaces the 300.
        assertEquals(300, FBBase.GetLongValue("InterstitialCd"));
        assertEquals(1, FBBase.GetLongValue("BackToMainAd"));

        File server = tmp.newFile("remote_config.json");
        serve(server, "7", "remote_inter", "splash_a");
        System.setProperty("firebase.remote.config", server.getPath());
        NFNotification.Subscribe("StarFavorSplash", this, "onSplash");
        launch();
        assertEquals(45, FBBase.GetLongValue("InterstitialCd")); // fetched over the default
        assertEquals(5.0, FBBase.GetDouble("lock_screen_time_double"), 0); // default
        assertEquals("hi", FBBase.GetStrValue("greeting"));
        assertTrue(logged("AppLovinSdk", "onAdLoaded INTER unit=remote_inter")); // _ad_json -> AdManager
        assertEquals(List.of("customize:splash_a"), splash);
        // _event_json -> UserMgr: with Total_Ads_Revenue each revenue goes to RBI, not summed.
        AdInfo ad = new AdInfo();
        ad.mRevenue = 0.004;
        NFNotification.PushData("Firebase_onEvent", "LogEvent_AdInfo", ad);
        assertTrue(logged("FirebaseAnalytics", "logEvent Total_Ads_Revenue {currency=USD, value=0.004}"));
        // The single 0.004 revenue is sent as is, in USD, and the summed event name never shows
        // up.
        assertFalse(logged("FirebaseAnalytics", "Total_Ads_Revenue_001"));

        // The rest -> the callback's list (a test callback replaces the app's, which ignores it).
        FirebaseManager.InitAnalytics(activity, R.xml.remote_config_defaults, (NFList<FBCData> list) -> {
            for (FBCData d : list.mList) listed.put(d.mKey, d);
        });
        idle(100);
        FBCData coins = listed.get("coins_long");
        // Joining the three fields into one string gives a single readable failure message.
        assertEquals("7 2 1", coins.mValue + " " + coins.mSource + " " + coins.mDataType); // remote, long
        assertEquals(2, listed.get("lock_screen_time_double").mDataType);
        // Keys routed elsewhere (the ad JSON, the event JSON and the splash value) are left out of
        // the callback's list.
        for (String key : new String[]{"max_ad_json", "remote_ad_json", "game_event_json", "star_favor_splash"}) {
            assertFalse(key, listed.containsKey(key));
        }

        serve(server, "8", "live_inter", "splash_b");
        // Idling 60 s lets the live update read the rewritten file: coins_long and the splash
        // follow it, but the new ad unit live_inter is never loaded.
        idle(60_000); // live update
        assertEquals(8, FBBase.GetLongValue("coins_long"));
        assertEquals("8", listed.get("coins_long").mValue);
        assertEquals("customize:splash_b", splash.get(splash.size() - 1));
        assertFalse(logged("AppLovinSdk", "unit=live_inter"));
    }
}
