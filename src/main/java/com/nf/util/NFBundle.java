package com.nf.util;

import android.os.Bundle;

import com.nf.pool.IReference;
import com.nf.pool.ReferencePool;

/**
 * A Bundle taken from the reference pool. recycle() empties it and returns it; an auto-recycling
 * bundle is recycled by the notification bus once its handler has run.
 */
public class NFBundle extends IReference {
    private final Bundle mBundle = new Bundle();
    public boolean isAutoRecycling = false;
    private boolean mInPool = false;

    public static NFBundle Create() {
        NFBundle nfBundle = (NFBundle) ReferencePool.Acquire(NFBundle.class);
        nfBundle.mInPool = false;
        nfBundle.isAutoRecycling = false;
        return nfBundle;
    }

    public static NFBundle CreateAuto(String key, String value) {
        NFBundle nfBundle = Create();
        nfBundle.isAutoRecycling = true;
        nfBundle.putBundle(key, value);
        return nfBundle;
    }

    public NFBundle putBundle(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Bundle bundle() {
        return mBundle;
    }

    /**
     * A copy that stays valid after this bundle is recycled.
     */
    public Bundle cloneBundle() {
        return new Bundle(mBundle);
    }

    /**
     * A second recycle of the same bundle does nothing.
     */
    public void recycle() {
        if (!mInPool) {
            mInPool = true;
            ReferencePool.Release(this);
        }
    }

    @Override
    public void Clear() {
        mBundle.clear();
        isAutoRecycling = false;
    }
}
