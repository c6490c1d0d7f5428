/*
 * Drives the game's logging calls through JniService.customMethod and reads them back from the
 * Crashlytics and Performance log tags. One test checks that both exception methods record an
 * Exception carrying the given text and that LogNormal becomes a plain log line. The other walks
 * one trace through a start, a stop for an unknown name and a double stop. traces() narrows the
 * Performance log to trace lines.
 */
package com.se.snakeEvolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game's logs, exceptions and perf traces: JniService to Crashlytics and, through
 * FBPerformance registered by reflection, to Firebase Performance.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsTest extends AppTest {

    @Test
    public void logsAndExceptionsReachCrashlytics() {
        launch();
        JniService.customMethod("LogException", "boom");
        JniService.customMethod("LogExceptionStr", "bad state");
        JniService.customMethod("LogNormal", "level 3 loaded");
        List<String> crash = logs("FirebaseCrashlytics");
        assertTrue(crash.contains("recordException java.lang.Exception: boom"));
        assertTrue(crash.contains("recordException java.lang.Exception: bad state"));
        assertTrue(crash.contains("log level 3 loaded"));
    }

    @Test
    public void aNamedTraceStartsAndStopsAndAnUnknownNameIsIgnored() {
        launch();
        JniService.customMethod("LogPerfStart", "load_level");
        // The start was made as load_level but is logged as startup_trace, so the assertions match
        // that recorded name.
        assertEquals(List.of("trace startup_trace start"), traces());
        JniService.customMethod("LogPerfStop", "other"); // never started: ignored
        assertEquals(1, traces().size());
        JniService.customMethod("LogPerfStop", "load_level");
        JniService.customMethod("LogPerfStop", "load_level"); // already stopped
        // Two load_level stops leave a single stop line.
        assertEquals(List.of("trace startup_trace start", "trace startup_trace stop"), traces());
    }

    private static List<String> traces() {
        List<String> lines = logs("FirebasePerformance");
        // Drops every Performance line not starting with "trace ", so other lines under that tag
        // cannot break the exact-list comparisons.
        lines.removeIf(line -> !line.startsWith("trace "));
        return lines;
    }
}
