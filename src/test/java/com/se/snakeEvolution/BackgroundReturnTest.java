/*
 * Sends the activity to the background for set times and counts app-open ad displays, read from
 * the AppLovinSdk log, when it comes back. A 2 s absence shows nothing, while a 6 s one shows the
 * splash image and the ad. SetNotEnterBackground and the AdBlocking method each stop the ad from
 * showing on return.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.startup.InitializationProvider;

import com.nf.entry.GameEntry;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The return from the background through the process lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReturnTest extends AppTest {

    private int appOpenShows() {
        return (int) logs("AppLovinSdk").stream().filter(l -> l.contains("-> displayed APPOPEN")).count();
    }

    /**
     * Pauses and stops, lets the given time pass, then restarts and resumes; idle(0) runs the
     * tasks that the return posted for now.
     */
    private void background(long ms) {
        controller.pause().stop();
        idle(ms);
        controller.restart().resume();
        idle(0);
    }

    @Test
    public void splashAdOnlyAfterTheThreshold() {
        // The phone's part: the startup provider that starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "snake.evolution.farm.io.merge.idle.game.androidx-startup");
        launch();
        View splash = activity.findViewById(R.id.imageView);

        background(2000);
        assertEquals(0, appOpenShows());
        assertEquals(View.GONE, splash.getVisibility());

        background(6000);
        assertTrue(logged("nf_common_lib", "Show ImageView"));
        assertEquals(1, appOpenShows());
        // The ad closes and takes the splash image with it.
        assertEquals(View.GONE, splash.getVisibility());

        // The flag is set only for this one return and cleared right after, so later returns are
        // not affected.
        GameEntry.Activity().SetNotEnterBackground(true);
        background(6000);
        GameEntry.Activity().SetNotEnterBackground(false);
        assertEquals(1, appOpenShows());

        idle(2000);
        // With ad blocking on, a 6 s absence shows no ad and leaves the splash hidden, and the
        // common library logs that it found the blocking state.
        JniService.customMethod("AdBlocking", "true");
        background(6000);
        assertEquals(1, appOpenShows());
        assertFalse(splash.getVisibility() == View.VISIBLE);
        assertTrue(logged("nf_common_lib", "检查到去广告状态"));
    }
}
