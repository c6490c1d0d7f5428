/*
 * Wraps android.util.Log. The static flag set by SetDebug gates LogD and LogI, while LogW and LogE
 * always write. The varargs overloads log under the caller's tag and concatenate their parts; the
 * LogStr, LogAdType and LogSource helpers turn values into such parts.
 */
package com.nf.util;

import android.os.Bundle;
import android.util.Log;

import java.util.Collection;

/**
 * Logging for the SDK libraries. Debug and info lines are written only while debug is on;
 * warnings and errors always.
 */
public class NFDebug {
    private static final String TAG = "nf_common_lib";
    /**
     * Off until SetDebug(true); being static, one switch covers the whole process.
     */
    private static boolean mIsDebug = false;

    public static boolean IsDebug() {
        return mIsDebug;
    }

    public static void SetDebug(boolean debug) {
        mIsDebug = debug;
    }

    public static void LogD(String msg) {
        if (mIsDebug) Log.d(TAG, msg);
    }

    /**
     * The tag is the caller's; the one-argument forms use TAG.
     */
    public static void LogD(String tag, String... msgs) {
        if (mIsDebug) Log.d(tag, join(msgs));
    }

    public static void LogI(String msg) {
        if (mIsDebug) Log.i(TAG, msg);
    }

    public static void LogW(String msg) {
        Log.w(TAG, msg);
    }

    public static void LogW(String tag, String... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogE(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    /**
     * Parts are appended with no separator, so callers add their own spaces or colons; a null part
     * appears as "null".
     */
    private static String join(String... msgs) {
        StringBuilder builder = new StringBuilder();
        for (String msg : msgs) {
            builder.append(msg);
        }
        return builder.toString();
    }

    public static String LogStr(int value) {
        return String.valueOf(value);
    }

    public static String LogStr(long value) {
        return String.valueOf(value);
    }

    public static String LogStr(boolean value) {
        return String.valueOf(value);
    }

    public static String LogStr(Collection<?> values) {
        return String.valueOf(values);
    }

    /**
     * Prints as {k1=v1, k2=v2} in keySet order; a comma is added only once something follows the
     * opening brace.
     */
    public static String LogStr(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (builder.length() > 1) builder.append(", ");
            builder.append(key).append('=').append(bundle.get(key));
        }
        return builder.append('}').toString();
    }

    /**
     * Label of an ad type: 1 top banner, 2 bottom banner, 3 interstitial, 4 rewarded, 5 native,
     * 7 app-open splash, 8 native banner, 14 interstitial at splash, 15 star-favor splash.
     */
    public static String LogAdType(int type) {
        switch (type) {
            case 1: return "[BannerTop]";
            case 2: return "[Banner]";
            case 3: return "[Interstitial]";
            case 4: return "[Rewarded]";
            case 5: return "[Native]";
            case 7: return "[AppOpen]";
            case 8: return "[NativeBanner]";
            case 14: return "[SplashInterstitial]";
            case 15: return "[StarFavorSplash]";
            // Unlisted types still get a label, e.g. 6 gives "[AdType 6]".
            default: return "[AdType " + type + "]";
        }
    }

    /**
     * Label of a remote config value source: 0 static, 1 default, 2 remote.
     */
    public static String LogSource(int source) {
        switch (source) {
            case 0: return "static";
            case 1: return "default";
            case 2: return "remote";
            // An unlisted source prints as e.g. "source 3".
            default: return "source " + source;
        }
    }
}
