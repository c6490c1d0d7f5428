/*
 * Sets new_user_int_time_long to 3600 and moves the package's first install time to check the
 * new-user interstitial rule. One minute after install, the loaded interstitial is not ready and a
 * show is refused. At 3601 seconds after install, a show goes through.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The new-user rule (remote new_user_int_time_long: no interstitial in the first
 * seconds after install).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialNewUserTest extends AdAppTest {

    @Test
    public void noInterstitialInTheFirstHour() throws Exception {
        remoteConfig("{\"new_user_int_time_long\": 3600}");
        launch();
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // The install time is changed after launch through Robolectric's package info, and checkAd
        // and showAd then follow the new value.
        info.firstInstallTime = System.currentTimeMillis() - 60_000;
        assertTrue(logged("AppLovinSdk", "onAdLoaded INTER unit=max_interstitial"));
        assertFalse(JniService.checkAd(3, "level_end"));
        JniService.showAd(3, "level_end");

        info.firstInstallTime = System.currentTimeMillis() - 3_601_000;
        JniService.showAd(3, "level_end");
        idle(100);
        assertEquals(List.of(8, 2, 8, 18, 17, 1), statuses(3));
    }
}
