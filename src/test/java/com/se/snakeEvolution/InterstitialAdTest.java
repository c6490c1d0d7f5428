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
 * The interstitial (type 3), one at a time, then its cooldown; its events in
 * Firebase and its eCPM in the RBI.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends AdAppTest {

    @Test
    public void showsOneAtATimeThenCoolsDown() {
        launch();
        clearLogs();
        JniService.showAd(3, "level_end");
        JniService.showAd(3, "level_end");
        idle(100);
        // Shown; the second show is refused while the first is on screen; displayed, revenue, closed.
        assertEquals(List.of(8, 22, 18, 17, 1), statuses(3));
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_show {ad_format=interstitial, place_id=level_end}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent rbi_int_show {ecpm=0.0}"));

        idle(1000);
        assertTrue("reloaded after the close", logged("AppLovinSdk", "onAdLoaded INTER unit=max_interstitial"));
        // Loaded, but within InterstitialCd (30 s) of the close: not ready.
        clearLogs();
        assertFalse(JniService.checkAd(3, "level_end"));
        JniService.showAd(3, "level_end");
        assertEquals(List.of(8, 2), statuses(3));
        assertFalse(logged("AppLovinSdk", "show placement"));
    }
}
