// Stand-in for the Adjust SDK (not the real SDK): no attribution server; calls are written to logcat
// under the tag "Adjust".
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Adjust {
    private Adjust() { }

    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig adjustConfig) {
        Log.i(TAG, "onCreate appToken=" + adjustConfig.appToken + " environment="
                + adjustConfig.environment + " logLevel=" + adjustConfig.logLevel);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        Log.i(TAG, "addSessionCallbackParameter " + key + "=" + value);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken + " revenue=" + event.revenue + " "
                + event.currency + " params=" + event.callbackParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue source=" + adRevenue.source + " revenue=" + adRevenue.revenue
                + " " + adRevenue.currency + " network=" + adRevenue.network
                + " unit=" + adRevenue.unit + " placement=" + adRevenue.placement);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    /** No server, so no Adjust device id. */
    public static String getAdid() {
        return null;
    }

    /** Posts onGoogleAdIdRead(null) on the main looper (no Google Play services here). */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(() -> onDeviceIdsRead.onGoogleAdIdRead(null));
    }
}
