/*
 * Static registry for the app's shared services. Each accessor creates its object on the first
 * call and returns that same object afterwards, except the two privacy dialogs and the web view
 * window, which are new on every call. Five accessors use double-checked locking on their class's
 * monitor, while the analytics base, the FB base and the user manager are created without a lock.
 * The analytics and FB accessors build nothing themselves; they ask the adapter manager for a
 * module by key, so Adapter() must work before they are called.
 */
package com.nf.entry;

import com.nf.ad.AdManager;
import com.nf.adapter.AdapterManager;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.FBBase;
import com.nf.analytics.UniversalRBI;
import com.nf.service.ActivityService;
import com.nf.service.ConfigService;
import com.nf.user.UserMgr;
import com.nf.view.PrivacyDialog;
import com.nf.view.PrivacyDialog2;
import com.nf.view.webView.NFWebViewWindow;

public class GameEntry{

    protected static FBBase mFBBase;
    protected static UserMgr mUserMgr;
    protected static UniversalRBI mRBI;

    protected static AdManager adManager;
    protected static ConfigService configService;
    protected static ActivityService mActivityService;//Activity
    protected static AdapterManager mAdapter;//Adapter
    protected static AnalyticsBase mHPAnalytics;//HippoAnalytics

    public static ActivityService Activity() {
        if (mActivityService == null) {
            synchronized (ActivityService.class) {
                // Checking the field again inside the lock means two threads that both saw null
                // still create only one instance.
                if (mActivityService == null) {
                    mActivityService = new ActivityService();
                }
            }
        }
        return mActivityService;
    }

    public static AdapterManager Adapter() {
        if (mAdapter == null) {
            synchronized (AdapterManager.class) {
                if (mAdapter == null) {
                    mAdapter = new AdapterManager();
                }
            }
        }
        return mAdapter;
    }

    public static AdManager AdManager() {
        if (adManager == null) {
            synchronized (AdManager.class) {
                if (adManager == null) {
                    adManager = new AdManager();
                }
            }
        }
        return adManager;
    }

    public static UniversalRBI RBI() {
        if (mRBI == null) {
            synchronized (UniversalRBI.class) {
                if (mRBI == null) {
                    mRBI = new UniversalRBI();
                }
            }
        }
        return mRBI;
    }

    public static ConfigService ConfigService() {
        if (configService == null) {
            synchronized (ConfigService.class) {
                if (configService == null) {
                    configService = new ConfigService();
                }
            }
        }
        return configService;
    }

    // HippoAnalytics
    public static AnalyticsBase HPAnalytics() {
        if (mHPAnalytics == null) {
            // No lock is taken here. The field takes whatever the adapter manager returns for this
            // key, so a null result leaves it null and the lookup repeats on the next call.
            mHPAnalytics = Adapter().AnalyticsBase("nf_hippo_analytics_lib");
        }
        return mHPAnalytics;
    }

    // Base FB
    public static FBBase FBBase() {
        if (mFBBase == null) {
            mFBBase = Adapter().GetFBBase("nf_firebase_lib");
        }
        // The second adapter key is tried only when the first lookup gave null. If both give null,
        // the method returns null and tries both keys again on the next call.
        if (mFBBase == null) {
            mFBBase = Adapter().GetFBBase("nf_huawei_core_lib");
        }
        return mFBBase;
    }

    public static UserMgr UserMgr() {
        if (mUserMgr == null) {
            mUserMgr = new UserMgr();
        }
        return mUserMgr;
    }

    // 隐私政策
    public static PrivacyDialog PrivacyDialog() {
        return new PrivacyDialog();
    }

    public static PrivacyDialog2 PrivacyDialog2() {
        return new PrivacyDialog2();
    }

    public static NFWebViewWindow NFShowWebViewWindow() {
        return new NFWebViewWindow();
    }

    public static void init() {
    }
}
