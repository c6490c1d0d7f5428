/*
 * Exercises the review request (custom method GotoReview) with the debug flag on and off, and
 * checks which analytics events were logged and which store link, if any, was opened. review()
 * launches the app, sets the flag, waits, makes the call and returns the data of the next started
 * activity. count() tallies exact logEvent lines under the FirebaseAnalytics tag.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.nf.jni.JniService;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app review: in debug the fake review manager; otherwise the real one fails
 * without the store, and the store listing opens (on the web without a store app).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends AppTest {
    private static final String LISTING = "details?id=snake.evolution.farm.io.merge.idle.game";

    private long count(String event) {
        // Matches the whole line, so the same event logged with parameters other than value=0 is
        // not counted.
        return logs("FirebaseAnalytics").stream().filter(l -> l.equals("logEvent " + event + " {value=0}")).count();
    }

    private Uri review(boolean debug) {
        launch();
        NFDebug.SetDebug(debug);
        idle(2500); // the Play Core manager registers 3 s after start
        JniService.customMethod("GotoReview", "");
        idle(100);
        // Null when the review started no activity, as in debug, where the fake manager completes
        // inside the app.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getData();
    }

    @Test
    public void inDebugTheFakeReviewCompletesByMethodAndByChannel() {
        assertNull(review(true));
        assertEquals(1, count("launch_review_success"));
        // The same request arriving as a GooglePlayCore_customMethod notification must also reach
        // the review, which raises the success count from 1 to 2.
        NFNotification.PushData("GooglePlayCore_customMethod", "", "{\"executeName\":\"GotoReview\"}");
        idle(100);
        assertEquals(2, count("launch_review_success"));
        assertEquals(0, count("launch_review_fail"));
    }

    @Test
    public void withoutDebugTheStoreIsAbsentSoTheStoreListingOpens() {
        assertEquals(Uri.parse("market://" + LISTING), review(false));
        assertEquals(1, count("launch_review_fail"));
        assertEquals(0, count("launch_review_success"));
    }

    @Test
    public void withoutAStoreAppTheListingOpensOnTheWeb() {
        Uri web = Uri.parse("https://play.google.com/store/apps/" + LISTING);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo()); // a browser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, review(false));
    }
}
