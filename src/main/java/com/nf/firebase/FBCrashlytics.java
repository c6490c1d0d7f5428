/*
 * Sets up Firebase Crashlytics once per process and handles the Firebase_Data_Log notification
 * channel. Other code pushes typed events there, and onDataLogEvent turns them into Crashlytics
 * log lines, recorded exceptions, or starts and stops of performance traces. InitActivity must run
 * before any event arrives, because every handler uses the Crashlytics instance it sets. The
 * performance module is found by class name at runtime and registered with the adapter manager,
 * and its private start and stop methods are kept as Method objects that later calls invoke on the
 * registered adapter.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.adapter.BaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBCrashlytics extends BaseAdapter {
    private boolean mInit = false;
    FirebaseCrashlytics mCrashlytics;
    private static FBCrashlytics instance;
    Method startPerformanceMethod;
    Method stopPerformanceMethod;

    private static FBCrashlytics getInstance() {
        if (instance == null) {
            instance = new FBCrashlytics();
        }
        return instance;
    }

    public static void InitActivity(Activity activity, boolean testCrash) {
        FBCrashlytics.getInstance().initActivity(activity, testCrash);
    }

    public FBCrashlytics() {
        this.LogVersionName("nf_firebase_crashlytics_lib", "com.nf.firebase.crashlytics.BuildConfig");
    }

    private void initActivity(Activity activity, boolean testCrash) {
        // Keeps the first activity passed in; a later call with another activity does not replace
        // it.
        if (this.mActivity == null) {
            this.mActivity = activity;
        }
        try {
            if (!mInit) {
                // The flag is set before any work, so if a step below throws, initialisation is
                // not tried again on a later call.
                mInit = true;
                boolean isAutoInit = AppInfoUtil.getMetaData(activity, "firebase_performance_collection_enabled");//自动获取
                // When the meta-data flag reads false, the Firebase app is initialised explicitly
                // with the stored activity before Crashlytics is fetched.
                if (!isAutoInit) {//手动初始化
                    NFDebug.LogD("nf_firebase_crashlytics_lib", "firebase auto init false set init");
                    FirebaseApp.initializeApp(this.mActivity);
                }

                mCrashlytics = FirebaseCrashlytics.getInstance();
                mCrashlytics.setCrashlyticsCollectionEnabled(true);

                // Subscribing only after mCrashlytics is assigned matters, because every handler
                // reached from onDataLogEvent calls into it.
                NFNotification.Subscribe("Firebase_Data_Log", this, "onDataLogEvent");
                testLog("Activity created");

                initPerformance();//性能管理

                if (testCrash) {
                    testCrash();
                }
            }
        } catch (Exception ex) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
        }
    }

    /**
     * Event types not listed below are ignored. LogException expects the event object to be an
     * Exception, and the other cases read the event string.
     */
    private void onDataLogEvent(NFEvent nt) {
        if (nt != null) {
            switch (nt.mType) {
                case "LogException": {
                    this.recordException((Exception) nt.getObject());
                    break;
                }
                case "LogExceptionStr": {
                    this.recordException(new Exception(nt.getString()));
                    break;
                }
                case "LogNormal": {
                    this.testLog(nt.getString());
                    break;
                }
                case "LogPerfStart": {
                    this.startPerformance(nt.getString());
                    break;
                }
                case "LogPerfStop": {
                    this.stopPerformance(nt.getString());
                    break;
                }
            }
        }
    }

    private void testCrash() {
        this.testLog("testCrash.");
        try{
            // The NullPointerException clause does not catch a RuntimeException, so this one
            // leaves the method and reaches the catch in initActivity, which pushes it on
            // Firebase_Data_Log as LogException.
            throw new RuntimeException("Test Crash"); // Force a crash
        }catch (NullPointerException ex){
            this.testLog("NPE caught!");
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
        }
    }

    private void testLog(String data) {
        mCrashlytics.log(data);
    }

    private void recordException(Throwable ex) {
        mCrashlytics.recordException(ex);
    }

    public void initPerformance() {
        //通过反射获取performance里面的FBPerformance，调用getInstance方法获取实例
        //后续start调用也是在FBCrashlytics里面用反射去调FBPerformance对应的方法
        BaseAdapter performance = NFFactory.GetInstanceMethod("com.nf.fb.perf.FBPerformance", "getInstance",mActivity);
        // If the factory returned null, nothing is registered and both Method fields stay null, so
        // later start and stop requests do nothing.
        if (performance != null) {
            GameEntry.Adapter().AddAdapters("nf_firebase_performance_lib", performance);
            try {
                //performance获取performanceMethod
                startPerformanceMethod = performance.getClass().getDeclaredMethod("startPerformance", String.class);
                stopPerformanceMethod = performance.getClass().getDeclaredMethod("stopPerformance", String.class);
                // The target methods are private, so access checks must be turned off before
                // invoke can call them.
                startPerformanceMethod.setAccessible(true);
                stopPerformanceMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void startPerformance(String CustomData) {
        if (startPerformanceMethod != null){
            try {
                // The adapter is looked up by the same key it was registered under in
                // initPerformance, so the Method is invoked on that instance.
                BaseAdapter performance = GameEntry.Adapter().GetBase("nf_firebase_performance_lib");
                startPerformanceMethod.invoke(performance, CustomData);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopPerformance(String CustomData){
        if (stopPerformanceMethod != null){
            try {
                BaseAdapter performance = GameEntry.Adapter().GetBase("nf_firebase_performance_lib");
                stopPerformanceMethod.invoke(performance, CustomData);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
