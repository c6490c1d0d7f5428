package com.se.snakeEvolution;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the phone does and reads what it did: the log the stand-ins write and the
 * messages the game (Unity) receives.
 */
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /**
     * Launches AppActivity (debug logging on, as debug.nf.show.app.logcat=true does) and lets
     * the first second of the start run.
     */
    protected AppActivity launch() {
        ShadowSystemProperties.override("debug.nf.show.app.logcat", "true");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle(1000);
        return activity;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected static boolean logged(String tag, String part) {
        for (String line : logs(tag)) {
            if (line.contains(part)) return true;
        }
        return false;
    }

    /**
     * The JSON messages Unity's "Platform" receiver got under this method, oldest first.
     */
    protected static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        String prefix = "UnitySendMessage Platform." + method + " ";
        for (String line : logs("Unity")) {
            if (line.startsWith(prefix)) messages.add(line.substring(prefix.length()));
        }
        return messages;
    }

    protected static void clearLogs() {
        ShadowLog.clear();
    }
}
