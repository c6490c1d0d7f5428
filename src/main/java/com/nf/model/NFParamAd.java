package com.nf.model;

/**
 * One ad unit of the ad config: its type, its unit id, when it starts (AutoInit 1 at once, 2 on
 * first show) and its key in the ad library.
 */
public class NFParamAd {
    public int mType;
    public String mAdUnitId;
    public int AutoInit = 1;
    public String mMapKey;
}
