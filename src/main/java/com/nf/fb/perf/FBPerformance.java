/*
 * Wraps Firebase Performance traces for the adapter layer. Init turns Firebase's logcat output on
 * or off from a boolean resource. Two private methods start and stop traces, which are held in a
 * static map under a key supplied by the caller. The crashlytics module reaches those private
 * methods by reflection on the instance from getInstance.
 */
package com.nf.fb.perf;

import android.app.Activity;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.metrics.Trace;
import com.nf.adapter.BaseAdapter;
import com.nf.fbperf.R;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;

public class FBPerformance extends BaseAdapter {
    private static final String TAG = "FBCrashlytics";
    private static FBPerformance instance;
    public static Map<String, Trace> mTraceMap = new HashMap<>();
    private String STARTUP_TRACE_NAME = "startup_trace";

    public FBPerformance() {
        this.LogVersionName("nf_firebase_performance_lib", "com.nf.fbperf.BuildConfig");
    }

    public static FBPerformance getInstance() {
        if (instance == null) {
            instance = new FBPerformance();
        }
        return instance;
    }

    @Override
    public void Init(Activity activity) {
        boolean logEnabled = AppInfoUtil.GetResBool(R.bool.lib_firebase_log_enabled);
        AndroidLogger.getInstance().setLogcatEnabled(logEnabled);
    }

    private void startPerformance(String CustomData) {
        // Every trace gets the same Firebase trace name, so only the map key tells concurrent
        // traces apart. A repeated key replaces the stored entry.
        Trace performanceTrace = FirebasePerformance.getInstance().newTrace(STARTUP_TRACE_NAME);
        NFDebug.LogD(TAG,"Starting trace");
        performanceTrace.start();
        mTraceMap.put(CustomData,performanceTrace);
    }

    private void stopPerformance(String CustomData){
        // Stopping a key that is not in the map does nothing.
        if (mTraceMap.containsKey(CustomData)){
            mTraceMap.get(CustomData).stop();
            mTraceMap.remove(CustomData);
        }
    }
}
