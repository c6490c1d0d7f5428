/*
 * Requests the camera permission with request code 99000 through PermissionUtils and feeds the
 * answer back through the activity's onRequestPermissionsResult. A grant logs
 * permissionVibrateSuccess and passes 1 to the callback. A denial, or an empty result, passes 2.
 * After each answer, the NotEnterBackground flag set by the request is false again. A permission
 * already held passes 1 at once, with no new request.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.nf.entry.GameEntry;
import com.nf.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permission request, the phone's answer and AppActivity's handlers for 99000.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends AppTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void resultReachesTheHandlersAndTheCallback() {
        launch();
        List<Integer> results = new ArrayList<>();
        // The callback is results::add, so each outcome code is appended in order, and the final
        // assertion reads the whole sequence.
        PermissionUtils.needPermission(activity, 99000, Manifest.permission.CAMERA, results::add);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No splash ad for the return from the system dialog.
        assertTrue(GameEntry.Activity().GetNotEnterBackground());
        activity.onRequestPermissionsResult(99000, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(logged("nf_common_lib", "permissionVibrateSuccess"));
        assertFalse(GameEntry.Activity().GetNotEnterBackground());

        // Held already: success at once, no dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Object lastRequest = shadowOf(activity).getLastRequestedPermission();
        PermissionUtils.needPermission(activity, 99000, Manifest.permission.CAMERA, results::add);
        // The last request object is still the same one, so no new permission request was made.
        assertSame(lastRequest, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList(1, 1), results);
    }

    @Test
    public void denialReachesTheFailHandler() {
        launch();
        List<Integer> results = new ArrayList<>();
        PermissionUtils.needPermission(activity, 99000, Manifest.permission.CAMERA, results::add);
        activity.onRequestPermissionsResult(99000, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(logged("nf_common_lib", "permissionVibrateFail"));
        assertFalse(GameEntry.Activity().GetNotEnterBackground());
        // A cancelled request comes back with empty arrays: nothing is granted.
        PermissionUtils.needPermission(activity, 99000, Manifest.permission.CAMERA, results::add);
        // Empty permission and result arrays count as a denial, and the callback gets 2, as with
        // the explicit denial.
        activity.onRequestPermissionsResult(99000, new String[0], new int[0]);
        assertEquals(Arrays.asList(2, 2), results);
    }
}
