package com.nf.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Facts about the installed app: manifest meta-data, resources, installer and versions. The
 * context is the application's, set once at start.
 */
public class AppInfoUtil {
    private static Context mContext;

    public static void SetContext(Context context) {
        mContext = context;
    }

    public static Context GetContext() {
        return mContext;
    }

    public static boolean GetMetaBool(String name) {
        return getMetaData(mContext, name);
    }

    /**
     * A missing key, or no meta-data at all, reads as false.
     */
    public static boolean getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            NFDebug.LogE("getMetaData " + name + " error:" + e.getMessage());
            return false;
        }
    }

    public static boolean GetResBool(int id) {
        return mContext.getResources().getBoolean(id);
    }

    public static String GetResStr(int id) {
        return mContext.getResources().getString(id);
    }

    public static int GetResInt(int id) {
        return mContext.getResources().getInteger(id);
    }

    /**
     * The package that installed the app ("com.android.vending" for Google Play), or "" when
     * unknown, e.g. for a side-loaded build.
     */
    @SuppressWarnings("deprecation")
    public static String GetChannelId() {
        String installer = mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName());
        return installer == null ? "" : installer;
    }

    public static long getFirstInstallTime() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getLastUpdateTime() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean IsPad(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
