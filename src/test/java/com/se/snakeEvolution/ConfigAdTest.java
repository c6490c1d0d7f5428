/*
 * Checks ad placements from the ad config by id through JniService. The configured home_banner
 * reports ready, shows into the banner container and hides again on close. The unknown shop id
 * reports not ready, logs a warning and sends Unity no status message.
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

import java.util.List;

/**
 * Ads by placement id, from the ad config's "Places".
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigAdTest extends AdAppTest {

    @Test
    public void placementsOfTheAdConfig() {
        launch();
        clearLogs();
        View bottom = activity.findViewById(R.id.banner_ad_container);
        assertTrue(JniService.CheckConfigAd("home_banner"));
        JniService.ShowConfigAd("home_banner");
        assertEquals(View.VISIBLE, bottom.getVisibility());
        JniService.CloseConfigAd("home_banner");
        assertEquals(View.GONE, bottom.getVisibility());

        assertFalse(JniService.CheckConfigAd("shop"));
        JniService.ShowConfigAd("shop");
        assertTrue(logged("nf_ad_lib", "ShowConfigAd: unknown placement shop"));
        List<String> messages = unity("AdStatusListen");
        // Exactly one status message arrives, and it is for home_banner, so the unknown shop
        // placement adds none.
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).contains("\"mPlaceId\":\"home_banner\""));
    }
}
