// Stand-in for Firebase Analytics (not the real SDK): nothing is sent; each call writes one
// logcat line under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Nothing is recorded or uploaded here, unlike Firebase Analytics: each call only writes one
 * logcat line, bundle keys sorted, and getInstance ignores its context.
 */
public final class FirebaseAnalytics {
    private FirebaseAnalytics() { }

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static final class Param {
        private Param() { }
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL_NAME = "level_name";
    }

    public static final class Event {
        private Event() { }
        public static final String VIEW_ITEM = "view_item";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + format(params));
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    public void setDefaultEventParameters(Bundle params) {
        Log.i(TAG, "setDefaultEventParameters " + format(params));
    }

    /** "{k1=v1, k2=v2}" with keys sorted; "{}" for null or empty. */
    @SuppressWarnings("deprecation")
    private static String format(Bundle b) {
        StringBuilder sb = new StringBuilder("{");
        if (b != null) {
            for (String k : new TreeSet<>(b.keySet())) {
                if (sb.length() > 1) sb.append(", ");
                sb.append(k).append('=').append(b.get(k));
            }
        }
        return sb.append('}').toString();
    }
}
