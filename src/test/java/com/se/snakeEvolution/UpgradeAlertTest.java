/*
 * Supplies remote config through a JSON file named by the firebase.remote.config system property
 * and checks the upgrade alert built from app_update_info: its texts, the link the Update button
 * opens, a forced alert without a Later button after a live change, and a malformed value that
 * leaves the last dialog in place and logs an error. The second test opens a link that no app
 * handles from a separate thread and expects only a log line.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.nf.entry.GameEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The custom upgrade alert from remote app_update_info.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAlertTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds app_update_info as a JSON string whose content is itself escaped JSON, so the value
     * is parsed twice; force sets forceUpdate.
     */
    private static String info(boolean force) {
        return "\"{\\\"url\\\":\\\"https://example.com/update\\\",\\\"title\\\":\\\"New version\\\","
                + "\\\"content\\\":\\\"Update now\\\",\\\"sureBtnTitle\\\":\\\"Update\\\","
                + "\\\"cancelTitle\\\":\\\"Later\\\",\\\"forceUpdate\\\":" + force + "}\"";
    }

    @Test
    public void alertFromRemoteConfig() throws Exception {
        File server = folder.newFile("remote.json");
        Files.writeString(server.toPath(), "{\"app_update_long\":\"3\",\"app_update_info\":" + info(false) + "}");
        System.setProperty("firebase.remote.config", server.getPath());
        launch();
        // Launching alone raises the alert; ShadowAlertDialog returns the most recently created
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Update now", shadowOf(dialog).getMessage().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("https://example.com/update", shadowOf(activity).getNextStartedActivity().getDataString());
        // Pressing Update opens the link without dismissing the alert.
        assertTrue(dialog.isShowing());

        // A live update brings a forced update: one button.
        Files.writeString(server.toPath(), "{\"app_update_long\":\"3\",\"app_update_info\":" + info(true) + "}");
        // Advances the clock 61 s so the rewritten file is picked up before customUpgrade reads
        // the config again.
        idle(61000);
        GameEntry.Activity().customUpgrade();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // A value that is not valid JSON must produce no new alert.
        Files.writeString(server.toPath(), "{\"app_update_long\":\"3\",\"app_update_info\":\"{title\"}");
        idle(61000);
        GameEntry.Activity().customUpgrade();
        // The latest dialog is still the forced one, so nothing was built from the broken info.
        assertSame(forced, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("nf_common_lib", "app upgrade info is error"));
    }

    @Test
    public void aLinkThatNoAppOpensFailsQuietlyFromTheGameThread() throws Exception {
        launch();
        // With activity checks on and no activity registered for the URL, starting it fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no browser
        // Called off the main thread, as the game would call it; join waits for the thread, and
        // idle(0) runs anything it posted to the main looper before the log is checked.
        Thread game = new Thread(() -> GameEntry.Activity().StartActivityUrl("https://example.com/update"));
        game.start();
        game.join();
        idle(0);
        assertTrue(logged("nf_common_lib", "goto url error"));
    }
}
