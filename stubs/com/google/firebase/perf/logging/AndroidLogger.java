// Stand-in for Firebase Performance (not the real SDK): keeps the logcat flag and logs it.
package com.google.firebase.perf.logging;

import android.util.Log;

public class AndroidLogger {
    private AndroidLogger() { }

    private static AndroidLogger instance;

    public static synchronized AndroidLogger getInstance() {
        if (instance == null) {
            instance = new AndroidLogger();
        }
        return instance;
    }

    public void setLogcatEnabled(boolean enabled) {
        Log.i("FirebasePerformance", "setLogcatEnabled " + enabled);
    }
}
