/*
 * Base of the Firebase library that every remote-config read goes through. The static getters find
 * the registered library via GameEntry.FBBase() and call its instance getters. This base answers
 * 0, the given default or "" for every key until a subclass overrides them. Each event and
 * property method does nothing here.
 */
package com.nf.analytics;

import android.os.Bundle;

import com.nf.ad.AdInfo;
import com.nf.entry.GameEntry;

/**
 * Base of the Firebase library ("nf_firebase_lib"): events, user properties and remote config
 * values. The static getters read the registered library and answer 0 or "" without one.
 */
public class FBBase extends AnalyticsBase {
    public boolean mIsInitFinished = false;

    public static long GetLongValue(String key) {
        FBBase base = GameEntry.FBBase();
        // With no library registered this gives 0. For AdInterface.checkNewUser that turns the
        // new-user rule off, and for checkCd it means no cooldown wait.
        return base == null ? 0 : base.getLongValue(key);
    }

    public static double GetDouble(String key) {
        FBBase base = GameEntry.FBBase();
        return base == null ? 0 : base.getDouble(key);
    }

    public static String GetStrValue(String key) {
        FBBase base = GameEntry.FBBase();
        return base == null ? "" : base.getStrValue(key);
    }

    public long getLongValue(String key) {
        return 0;
    }

    /**
     * Hands back defaultValue unchanged, so the caller chooses the fallback instead of 0.
     */
    public long getLongValue(String key, long defaultValue) {
        return defaultValue;
    }

    public double getDouble(String key) {
        return 0;
    }

    public String getStrValue(String key) {
        return "";
    }

    public void OnEvent(String eventName) {
    }

    public void OnEvent(String eventName, Bundle bundle) {
    }

    public void SetUserProperty(String key, String value) {
    }

    public void AnalyticsAdTaiChi(AdInfo adInfo) {
    }

    public void analyticsCMP() {
    }
}
