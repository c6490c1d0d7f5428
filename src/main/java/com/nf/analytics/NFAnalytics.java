/*
 * Builds a Bundle for a library event and sends it to the registered Firebase library through
 * GameEntry.FBBase(). With none registered, the event is only logged. Analytics sends a generic
 * param and value pair. The five format helpers differ only in the ad_format string they pass to
 * AnalyticsAd.
 */
package com.nf.analytics;

import android.os.Bundle;

import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

/**
 * The libraries' own events, sent to Firebase. The ad events carry the ad format, the place and,
 * on a failure, the error code.
 */
public class NFAnalytics {

    public static void Analytics(String lib, String event, String param, int value) {
        Bundle bundle = new Bundle();
        // A null or empty param leaves the key out, but value is always put, so a 0 still goes.
        if (!NFString.IsNullOrEmpty(param)) bundle.putString("param", param);
        bundle.putInt("value", value);
        Send(lib, event, bundle);
    }

    public static void Analytics_b(String lib, String event, String placeId, String source, String code) {
        AnalyticsAd(lib, event, "banner", placeId, source, code);
    }

    public static void Analytics_int(String lib, String event, String placeId, String source, String code) {
        AnalyticsAd(lib, event, "interstitial", placeId, source, code);
    }

    public static void Analytics_nb(String lib, String event, String placeId, String source, String code) {
        AnalyticsAd(lib, event, "native", placeId, source, code);
    }

    public static void Analytics_rv(String lib, String event, String placeId, String source, String code) {
        AnalyticsAd(lib, event, "rewarded", placeId, source, code);
    }

    public static void Analytics_s(String lib, String event, String placeId, String source, String code) {
        AnalyticsAd(lib, event, "splash", placeId, source, code);
    }

    /**
     * Each optional field is skipped when null or empty. For example, Analytics_rv(lib,
     * "load_fail", "", "net", "204") sends ad_format=rewarded, ad_source=net and error_code=204,
     * with no place_id.
     */
    private static void AnalyticsAd(String lib, String event, String format, String placeId, String source, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_format", format);
        if (!NFString.IsNullOrEmpty(placeId)) bundle.putString("place_id", placeId);
        if (!NFString.IsNullOrEmpty(source)) bundle.putString("ad_source", source);
        if (!NFString.IsNullOrEmpty(code)) bundle.putString("error_code", code);
        Send(lib, event, bundle);
    }

    private static void Send(String lib, String event, Bundle bundle) {
        // The log comes before the null check, so the event appears in the log even when no
        // Firebase library is registered.
        NFDebug.LogD(lib, "Analytics ", event, " ", NFDebug.LogStr(bundle));
        FBBase base = GameEntry.FBBase();
        if (base != null) {
            base.OnEvent(event, bundle);
        }
    }
}
