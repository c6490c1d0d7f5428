/*
 * Calls JniService entry points after launch and checks their effects on logs, views, settings and
 * return values. customMethodCases covers the named customMethod and customMethodByString
 * commands, including a module the app lacks and a malformed payload. otherCallsAndTheDelegate
 * covers the device, channel and version queries. It then installs Delegate, a JniBase that
 * records each call JniService forwards to it, and passes null to setDelegate at the end.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.nf.entry.GameEntry;
import com.nf.jni.JniBase;
import com.nf.jni.JniService;
import com.nf.util.NFBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's calls through JniService.
 */
@RunWith(RobolectricTestRunner.class)
public class JniServiceTest extends AppTest {

    @Test
    public void customMethodCases() throws Exception {
        launch();
        // A module this app lacks: its channel is not there.
        JniService.customMethod("SubmitScore", "{\"type_int\":1,\"score_long\":250}");
        assertTrue(logged("nf_common_lib_notification", "PushData 3 not find GPGames_customMethod eventType:SubmitScore"));
        // The call returns normally, and the parse failure shows up only as a customMethod error
        // log line.
        JniService.customMethod("SubmitScore", "{score");
        assertTrue(logged("nf_common_lib", "customMethod error:"));
        JniService.customMethod("LogNormal", "from the game");
        assertTrue(logged("FirebaseCrashlytics", "log from the game"));

        JniService.customMethod("ShowSplashStatus", "false");
        // EnterBackground(60000) runs while the splash status is off, and imageView stays GONE, so
        // no splash is put up on that return.
        GameEntry.Activity().EnterBackground(60000);
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        JniService.customMethod("ShowSplashStatus", "true");

        JniService.customMethod("AdBlocking", "true");
        // An empty value after true leaves ad blocking on, so it does not clear the flag.
        JniService.customMethod("AdBlocking", "");
        assertTrue(GameEntry.UserMgr().GetAdBlockingStatus());

        JniService.customMethod("PrivacyPolicy", "privacy");
        View webView = activity.findViewById(R.id.main_webView);
        // The privacy command loads the page into main_webView, while customMethodByString with
        // subscribe returns its URL instead of loading it.
        assertEquals("https://example.com/privacy.html", shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());

        assertEquals("2.1.4", JniService.customMethodByString("GetAppVersion", ""));
        assertTrue(new File(JniService.customMethodByString("GetShareFilePath", "")).isDirectory());
        // Only the range is checked: a single character from 0 to 2.
        assertTrue(JniService.customMethodByString("GetDeviceLevel", "").matches("[012]"));
        assertEquals("0", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        assertEquals("https://example.com/subscribe.html", JniService.customMethodByString("PrivacyPolicy", "subscribe"));
        String camera = "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}";
        // CheckPermission reads the permission name from the JSON field and answers with the
        // string "true" or "false". Granting the permission on the Robolectric application flips
        // the answer.
        assertEquals("false", JniService.customMethodByString("CheckPermission", camera));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", JniService.customMethodByString("CheckPermission", camera));
    }

    /**
     * Records each forwarded call as a short string, so one list comparison checks both the order
     * and the arguments. customMethodByString records nothing and returns "by " plus the method
     * name instead.
     */
    static class Delegate extends JniBase {
        final List<String> calls = new ArrayList<>();

        @Override public void InitSdk(int sdk) { calls.add("InitSdk " + sdk); }
        @Override public void showAD(int id, String idStr) { calls.add("showAD " + id + " " + idStr); }
        @Override public void customMethod(String method, String data) { calls.add("customMethod " + method); }
        @Override public void customMethod(String sender, String msgName, String data) { calls.add("to " + sender); }
        @Override public String customMethodByString(String method, String data) { return "by " + method; }
        @Override public void toPay(int goodId, int orderId) { calls.add("toPay " + goodId); }
        @Override public void UnitySendMessage(String sender, String msgName, String data) { calls.add("unity " + msgName); }
        @Override public void onEventCount(String eventName, NFBundle bundle) { calls.add("event " + eventName); }
    }

    @Test
    public void otherCallsAndTheDelegate() throws Exception {
        launch();
        assertTrue(JniService.IsDebug());
        JniService.InitGame();
        // InitGame sets the public InitGameFished flag, which is read here directly.
        assertTrue(JniService.InitGameFished);
        assertFalse(JniService.isIphoneX());
        assertFalse(JniService.IsPad());
        assertEquals("", JniService.getChannel());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        // getChannel returns the installer package name: empty before one is set, the Play Store
        // package after.
        assertEquals("com.android.vending", JniService.getChannel());
        assertEquals("2.1.4", JniService.getAppVersion());
        JniService.logException(new IllegalStateException("boom"));
        assertTrue(logged("FirebaseCrashlytics", "recordException java.lang.IllegalStateException: boom"));

        Delegate delegate = new Delegate();
        // IsShowAdCustomize is set to true before setDelegate, and with it the showAd call below
        // is recorded by the delegate as showAD 4 revive.
        delegate.IsShowAdCustomize = true;
        delegate.setDelegate(delegate, activity);
        JniService.InitSdk(3);
        JniService.showAd(4, "revive");
        JniService.customMethod("Anything", "");
        JniService.customMethod("Sender", "Msg", "");
        JniService.toPay(1, 1);
        JniService.UnitySendMessage("Platform", "Hello", "");
        JniService.onEventCount("start", "");
        assertEquals("by Other", JniService.customMethodByString("Other", ""));
        assertEquals(List.of("InitSdk 3", "showAD 4 revive", "customMethod Anything", "to Sender", "toPay 1",
                "unity Hello", "event start"), delegate.calls);
        delegate.setDelegate(null, null);
    }
}
