package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nf.ad.AdParam;
import com.nf.entry.GameEntry;
import com.nf.service.ActivityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The splash ads (app-open, type 7; interstitial at splash, type 14) and the
 * splash image that covers them.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends AdAppTest {

    @Test
    public void splashAdsCloseTheSplashImage() {
        launch();
        ActivityService service = GameEntry.Activity();
        View splash = activity.findViewById(R.id.imageView);
        // Back after 6 s (over lock_screen_time_double): the image, and 800 ms later message 1004.
        service.showSplash(2, 6000);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(900);
        assertTrue(logged("AppLovinSdk", "show placement=splash_open -> displayed APPOPEN"));
        assertEquals(View.GONE, splash.getVisibility());

        // The app-open ad reloads 1 s after its close: nothing ready, the image goes after 500 ms.
        service.EnterBackground(6000);
        idle(400);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(100);
        assertEquals(View.GONE, splash.getVisibility());

        // The interstitial at splash is the interstitial unit.
        AdParam param = AdParam.Create();
        param.mType = 14;
        param.mCpPlaceId = "splash_int";
        clearLogs();
        service.showSplash();
        service.SendMessageDelayed(1004, param, 0);
        idle(100);
        assertEquals(List.of(8, 18, 17, 1), statuses(3));
        assertTrue(unity("AdStatusListen").get(0).contains("\"mPlaceId\":\"splash_int\""));
        assertEquals(View.GONE, splash.getVisibility());
    }
}
