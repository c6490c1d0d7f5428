package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nf.notification.NFNotification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The Play update: app_update_long 1 (flexible) and 2 (immediate) ask the real Play Core,
 * which finds no store; a failed flexible flow stops later flexible prompts only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static long storeAsked() {
        return logs("PlayCore").stream().filter(l -> l.contains("AppUpdateService : onError")).count();
    }

    private static void checkUpdate() {
        NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate", null);
        idle(100);
    }

    @Test
    public void aFailedFlexibleFlowStopsLaterFlexiblePromptsButNotImmediateOnes() throws Exception {
        File server = tmp.newFile("remote_config.json");
        Files.writeString(server.toPath(), "{\"app_update_long\":\"1\"}");
        System.setProperty("firebase.remote.config", server.getPath());
        launch();
        assertEquals(0, storeAsked());
        idle(2500); // the Play Core manager registers 3 s after start and checks
        assertEquals(1, storeAsked());
        checkUpdate();
        assertEquals(2, storeAsked());

        activity.onActivityResult(99007, Activity.RESULT_CANCELED, null);
        checkUpdate();
        assertEquals(2, storeAsked());

        Files.writeString(server.toPath(), "{\"app_update_long\":\"2\"}");
        idle(60_000); // live update
        checkUpdate();
        assertEquals(3, storeAsked());
    }
}
