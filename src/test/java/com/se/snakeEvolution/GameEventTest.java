/*
 * Sends game events and a user property through JniService and reads the Firebase Analytics log.
 * The first test also follows the RBI level_end report: count rises with each level_end, and
 * play_sec grows with the idle time between them. The second test covers an empty parameter string
 * and malformed JSON.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.nf.jni.JniService;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's events and user properties: JniService to Firebase, level_end also to RBI.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEventTest extends AppTest {

    @Test
    public void eventsAndUserPropertiesReachFirebaseAndLevelEndReachesRbi() throws Exception {
        launch();
        JniService.onEventCount("level_end", "{\"level\":3,\"mode\":\"hard\",\"ShuShu\":\"true\"}");
        // ShuShu is absent from the logged bundle, so only level and mode reach Firebase.
        assertTrue(logged("FirebaseAnalytics", "logEvent level_end {level=3, mode=hard}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent rbi_level_end {count=1, play_sec=1}"));
        idle(2000);
        JniService.onEventCount("level_end", "{\"level\":4}");
        // After 2000 ms of idle, count goes from 1 to 2 and play_sec from 1 to 3.
        assertTrue(logged("FirebaseAnalytics", "logEvent rbi_level_end {count=2, play_sec=3}"));
        JniService.onEventUserProperty("vip_level", "2");
        assertTrue(logged("FirebaseAnalytics", "setUserProperty vip_level=2"));
    }

    @Test
    public void anEmptyParamSendsAnEmptyBundleAndMalformedJsonThrows() throws Exception {
        launch();
        JniService.onEventCount("game_start", "{\"mode\":\"easy\"}");
        JniService.onEventCount("game_start", ""); // the pooled bundle comes back empty
        assertTrue(logs("FirebaseAnalytics").contains("logEvent game_start {}"));
        // The parse error propagates to the caller, and nothing is logged for level_end.
        assertThrows(JSONException.class, () -> JniService.onEventCount("level_end", "{level:"));
        assertFalse(logged("FirebaseAnalytics", "level_end"));
    }
}
