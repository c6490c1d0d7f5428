package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: AppActivity through create, start and resume, and every SDK it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void startsEverySdkAndTellsUnity() {
        launch();
        assertTrue(logged("Adjust", "onCreate appToken=adjust_app_token environment=production"));
        assertTrue(logged("FirebaseCrashlytics", "log Activity created"));
        assertTrue(logged("FirebaseAnalytics", "setAnalyticsCollectionEnabled true"));
        assertTrue(logged("FirebaseRemoteConfig", "setDefaultsAsync 3 keys"));
        assertTrue(logged("FirebaseRemoteConfig", "activate"));
        assertTrue(logged("BillingClient", "startConnection"));
        assertTrue(logged("Singular", "init apiKey=singular_api_key"));
        assertTrue(logged("AppLovinSdk", "onSdkInitialized"));
        // The units of the default ad config that start at once have loaded.
        for (String unit : new String[]{"BANNER unit=max_banner", "INTER unit=max_interstitial",
                "REWARDED unit=max_rewarded", "APPOPEN unit=max_app_open"}) {
            assertTrue(unit, logged("AppLovinSdk", "onAdLoaded " + unit));
        }
        assertEquals(1, unity("OnResume").size());
    }
}
