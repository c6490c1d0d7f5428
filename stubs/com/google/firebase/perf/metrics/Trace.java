// Stand-in for Firebase Performance (not the real SDK): a named trace whose start/stop are logged
// under the tag "FirebasePerformance".
package com.google.firebase.perf.metrics;

import android.util.Log;

public class Trace {
    private static final String TAG = "FirebasePerformance";
    private final String name;

    /** Public only so FirebasePerformance.newTrace (another package) can create it. */
    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        Log.i(TAG, "trace " + name + " start");
    }

    public void stop() {
        Log.i(TAG, "trace " + name + " stop");
    }
}
