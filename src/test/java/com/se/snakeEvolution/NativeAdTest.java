/*
 * Shows the top native ad (type 5) and the native banner (type 8), idles through two 30-second
 * periods, then closes both. Checks that each container holds a MaxNativeAdView and that three
 * status entries per type appear over the minute. Also checks that the banner swaps in a new view
 * instead of stacking views, and that closing empties both containers.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The native ad (type 5, top) and the native banner (type 8).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends AdAppTest {

    @Test
    public void showRefreshEvery30sAndClose() {
        launch();
        clearLogs();
        JniService.showAd(5, "home_native");
        JniService.showAd(8, "level_banner");
        // The banner is not loaded yet when shown, so showAd starts a load, and the view appears
        // only after the 100 ms idle.
        assertTrue(logged("nf_max_lib", "[NativeBanner] ChangeScene: not loaded, loading"));
        idle(100);
        ViewGroup top = activity.findViewById(R.id.native_container_top);
        ViewGroup banner = activity.findViewById(R.id.ad_native_banner);
        assertTrue(top.getChildAt(0) instanceof MaxNativeAdView);
        View first = banner.getChildAt(0);
        assertTrue(first instanceof MaxNativeAdView);

        idle(30_000);
        idle(30_000);
        // Loaded (each load pays its revenue) at the show and at 30 and 60 s.
        assertEquals(List.of(17, 17, 17), statuses(5));
        assertEquals(List.of(17, 17, 17), statuses(8));
        assertEquals(1, banner.getChildCount());
        assertNotSame("the refreshed ad is on screen", first, banner.getChildAt(0));

        JniService.closeAd(5);
        JniService.closeAd(8);
        assertEquals(0, top.getChildCount());
        assertEquals(0, banner.getChildCount());
    }
}
