/*
 * Rotates the launched activity to landscape through the controller. It then checks that the same
 * activity instance is kept, that the AppLovin SDK was initialized only once, and that a banner
 * shown afterwards is attached and visible in the bottom container.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Turning the phone: AppActivity handles the change itself, as a Unity player's activity does.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTurnTest extends AppTest {

    @Test
    public void theSameActivityStaysAndABannerShownAfterwardsIsOnScreen() {
        launch();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swaps width and height so the configuration describes a real turn rather than only a
        // changed orientation flag.
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(landscape);
        idle(1000);
        assertSame(activity, controller.get());
        // A single initializeSdk log line shows that the turn did not set the ad SDK up a second
        // time.
        assertEquals(1, logs("AppLovinSdk").stream().filter(l -> l.startsWith("initializeSdk")).count());
        JniService.showAd(2, "home_banner");
        ViewGroup bottom = controller.get().findViewById(R.id.banner_ad_container);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(1, bottom.getChildCount());
    }
}
