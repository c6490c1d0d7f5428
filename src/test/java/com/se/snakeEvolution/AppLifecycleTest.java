package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nf.entry.GameEntry;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start through BaseApplication and BaseAppActivity, the modules
 * found by reflection, and the lifecycle reaching Unity, the ad library and RBI.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest extends AppTest {

    @Test
    public void startsOnceAndForwardsTheLifecycle() throws Exception {
        launch();
        // The base application gave the helpers their context before Adjust read the app config.
        assertTrue(logged("Adjust", "appToken=adjust_app_token"));
        assertNotNull(activity.findViewById(R.id.imageView));
        // initSdk ran once, after onCreate: MAX started with the activity.
        assertEquals(1, logs("AppLovinSdk").stream().filter(l -> l.startsWith("initializeSdk")).count());
        assertNotNull(GameEntry.Adapter().GetBase("nf_firebase_performance_lib"));
        assertNull(GameEntry.Adapter().GetBase("nf_google_play_core_lib"));
        idle(2000);
        assertNotNull(GameEntry.Adapter().GetBase("nf_google_play_core_lib"));
        assertNull(GameEntry.Adapter().GetBase("LocalNotification"));
        assertNull(GameEntry.HPAnalytics());

        assertEquals(1, unity("OnResume").size());
        idle(5000);
        controller.pause();
        assertTrue(logged("nf_ad_lib", "ad library onPause"));
        idle(20000);
        // RBI counts the time played up to the pause only.
        JniService.onEventCount("level_end", "");
        assertTrue(logged("FirebaseAnalytics", "logEvent rbi_level_end {count=1, play_sec=8}"));
        controller.resume();
        assertTrue(logged("nf_ad_lib", "ad library onResume"));
        assertEquals(2, unity("OnResume").size());
        controller.pause().stop().destroy();
        assertTrue(logged("FirebaseCrashlytics", "log ActivityService OnDestroy"));
    }
}
