package com.nf.service;

import android.os.SystemClock;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;

/**
 * Watches the whole app going to the background and coming back; a return reports the time
 * spent away to ActivityService.EnterBackground, unless a permission dialog or the like asked
 * not to (SetNotEnterBackground).
 */
public class NFLifecycleObserver implements DefaultLifecycleObserver {
    private long mBackgroundTime = 0;

    @Override
    public void onStop(LifecycleOwner owner) {
        mBackgroundTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (mBackgroundTime == 0) {
            return;
        }
        long lockTime = SystemClock.elapsedRealtime() - mBackgroundTime;
        mBackgroundTime = 0;
        NFDebug.LogD("nf_common_lib", "back from background after ", NFDebug.LogStr(lockTime), " ms");
        if (!GameEntry.Activity().GetNotEnterBackground()) {
            GameEntry.Activity().EnterBackground(lockTime);
        }
    }
}
