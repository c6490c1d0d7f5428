package com.se.snakeEvolution;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * app_update_long 3: the custom upgrade alert, and no Play update, not even from the Play
 * Core manager's own check. (The alert itself: UpgradeAlertTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CustomUpgradeTest extends AppTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void value3ShowsTheCustomUpgradeAlertAndAsksNoStore() throws Exception {
        File server = tmp.newFile("remote_config.json");
        Files.writeString(server.toPath(), "{\"app_update_long\":\"3\",\"app_update_info\":{\"url\":\"https://example.com/app\","
                + "\"title\":\"New version\",\"content\":\"Update now\",\"sureBtnTitle\":\"Update\",\"cancelTitle\":\"Later\"}}");
        System.setProperty("firebase.remote.config", server.getPath());
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        idle(2500); // the Play Core manager's own check at 3 s
        assertFalse(logged("PlayCore", "AppUpdateService"));
    }
}
