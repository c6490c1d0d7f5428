/*
 * A static wrapper over the SharedPreferences file "nf_setting". SetContext must run before any
 * getter or setter, or mPreferences is null and they throw NullPointerException. Each getter
 * returns a fixed default for an absent key.
 */
package com.nf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept on the device across launches (one SharedPreferences file).
 */
public class NFSetting {
    private static SharedPreferences mPreferences;

    public static void SetContext(Context context) {
        mPreferences = context.getSharedPreferences("nf_setting", Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads 0; a key stored under another type throws ClassCastException.
     */
    public static int GetInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public static void SetInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a later Get in the
        // same process sees the value.
        mPreferences.edit().putInt(key, value).apply();
    }

    public static boolean GetBool(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public static void SetBool(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static float GetFloat(String key) {
        return mPreferences.getFloat(key, 0f);
    }

    public static void SetFloat(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    public static String GetString(String key) {
        // An absent key reads "", not null.
        return mPreferences.getString(key, "");
    }

    public static void SetString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
