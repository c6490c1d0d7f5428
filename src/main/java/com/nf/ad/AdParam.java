package com.nf.ad;

import com.nf.pool.IReference;
import com.nf.pool.ReferencePool;

/**
 * A request to show an ad of mType at the place mCpPlaceId, taken from the reference pool.
 */
public class AdParam extends IReference {
    public String mCpPlaceId;
    public int mType;
    public int mValue;

    public static AdParam Create() {
        return (AdParam) ReferencePool.Acquire(AdParam.class);
    }

    public void Recycle() {
        ReferencePool.Release(this);
    }

    @Override
    public void Clear() {
        mCpPlaceId = null;
        mType = 0;
        mValue = 0;
    }
}
