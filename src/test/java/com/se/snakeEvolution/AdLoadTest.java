/*
 * Checks that the top banner loads on request without being shown, and how an interstitial unit
 * whose remote config id is empty keeps retrying: the delays between tries, the Firebase failure
 * event, and the statuses reported when it is shown anyway.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * onLoadAd, and a unit with an empty id (retried ever later, never ready);
 * the load failure in Firebase with its error code.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest extends AdAppTest {

    @Test
    public void loadOnRequestAndRetryAUnitWithNoId() throws Exception {
        // The remote config replaces the ad list with a single type 3 unit whose Id is empty, so
        // every load of it fails.
        remoteConfig("{\"max_ad_json\": {\"Ads\": [{\"Type\": 3, \"Id\": \"\"}]}}");
        launch();
        // The top banner (AutoInit 2) loads on request, without showing.
        assertFalse(JniService.checkAd(1, ""));
        JniService.onLoadAd(1, "");
        idle(100);
        assertTrue(JniService.checkAd(1, ""));
        assertEquals(View.GONE, activity.findViewById(R.id.banner_ad_container_top).getVisibility());

        idle(130_000);
        List<Long> delays = new ArrayList<>();
        for (String line : logs("nf_ad_lib")) {
            // A line splits into "[Interstitial]", "TryLoadAd", "in" and the delay, so index 3 is
            // the delay in milliseconds.
            if (line.startsWith("[Interstitial] TryLoadAd in ")) delays.add(Long.parseLong(line.split(" ")[3]));
        }
        assertTrue(delays.toString(), delays.size() >= 7);
        for (int i = 1; i < delays.size(); i++) {
            // Each delay doubles the previous one up to a cap of 64 000 ms: 16 000 is followed by
            // 32 000, then 64 000, which then repeats.
            assertEquals(Math.min(2 * delays.get(i - 1), 64_000L), (long) delays.get(i));
        }
        assertEquals(64_000L, (long) delays.get(delays.size() - 1));
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_sdk_load_fail {ad_format=interstitial, error_code=204, place_id=fail}"));

        assertFalse(JniService.checkAd(3, "level_end"));
        assertTrue(statuses(3).isEmpty());
        JniService.showAd(3, "level_end");
        // Nothing was reported for this unit before the show; showing it while unready reports 8
        // and then 2.
        assertEquals(List.of(8, 2), statuses(3));
    }
}
