package com.nf.ad;

import com.nf.model.ModelBase;

/**
 * What an ad event tells the game and analytics. mStatus is the event code (1 closed, 2 not
 * ready, 7 show error, 8 show asked, 9 clicked, 11 video started, 15 closed without reward,
 * 17 revenue paid, 18 displayed, 20 video completed, 21 display failed, 22 refused while one is
 * showing); mIsEnd marks the end of a show, when the game may go on.
 */
public class AdInfo extends ModelBase {
    public int mStatus;
    public int mType;
    public String mPlaceId;
    public String mValue;
    public boolean mIsEnd;
    public boolean mIsReady;
    public double mRevenue;
    public String mAdPlatform = "AppLovin";
    public String adSourceName;
    public String mNetWorkId;
    public String mFormat;
    public String adUnitId;
}
