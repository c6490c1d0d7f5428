package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The bottom banner (type 2) and the top banner (type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest extends AdAppTest {

    /** "startAutoRefresh" or "stopAutoRefresh": what the banner view of this unit was told last. */
    private static String refresh(String unit) {
        String last = null;
        for (String line : logs("AppLovinSdk")) {
            if (line.endsWith("AutoRefresh BANNER unit=" + unit)) last = line.substring(0, line.indexOf(' '));
        }
        return last;
    }

    @Test
    public void showCloseAndShowBeforeTheLoad() {
        launch();
        View bottom = activity.findViewById(R.id.banner_ad_container);
        assertTrue(JniService.checkAd(2, "home_banner"));
        JniService.showAd(2, "home_banner");
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("startAutoRefresh", refresh("max_banner"));
        JniService.closeAd(2);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals("stopAutoRefresh", refresh("max_banner"));

        // The top banner starts on its first show, and shows as soon as it has loaded.
        ViewGroup top = activity.findViewById(R.id.banner_ad_container_top);
        assertFalse(JniService.checkAd(1, "top"));
        JniService.showAd(1, "top");
        assertEquals(0, top.getChildCount());
        idle(100);
        assertTrue(JniService.checkAd(1, "top"));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, top.getChildAt(0).getVisibility());
        assertEquals("startAutoRefresh", refresh("max_banner_top"));
        // Show asked (not ready), show asked (ready), revenue.
        assertEquals(List.of(8, 8, 17), statuses(1));
    }
}
