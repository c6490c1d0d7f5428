package com.nf.ad;

import android.app.Activity;

import com.nf.analytics.FBBase;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFTimes;

/**
 * One ad unit of an ad library: its state and the rules it is shown by. mAdStatus is 1 when a
 * show waits for the load, 2 showing, 3 closed.
 */
public abstract class AdInterface {
    /**
     * A full-screen ad is on screen; only one shows at a time.
     */
    private static boolean sShowing = false;

    public Activity mActivity;
    public int mType;
    public String mPlaceId = "";
    public String mMapKey;
    public int AutoInit;
    public boolean mIsInit = false;
    public boolean mIsLoaded = false;
    public boolean mIsLoading = false;
    public int mAdStatus = 0;
    public long mShowTime = 0;
    protected final NFParamAd mParam;
    private int mLoadFailures = 0;
    private long mCdTime = 0;

    public AdInterface(Activity activity, NFParamAd param, int type) {
        mActivity = activity;
        mParam = param;
        mType = type;
        mMapKey = param.mMapKey;
        AutoInit = param.AutoInit;
    }

    public String GetAdUnitId() {
        return mParam.mAdUnitId;
    }

    public boolean isReady() {
        return isReady(mType, mPlaceId);
    }

    public void OnAdLoaded() {
        mIsLoaded = true;
        mIsLoading = false;
        mLoadFailures = 0;
    }

    public void OnAdLoadFailed() {
        mIsLoaded = false;
        mIsLoading = false;
        mLoadFailures++;
    }

    public void OnAdShowing() {
        sShowing = true;
        mIsLoaded = false;
        mShowTime = NFTimes.CurrentTimeMillis();
    }

    public void OnSdkImpression() {
        mAdStatus = 2;
    }

    /**
     * The show is over: the splash image that covered the return from the background goes too.
     */
    public void OnSdkClose() {
        sShowing = false;
        mAdStatus = 3;
        GameEntry.Activity().closeSplash();
    }

    public void OnSdkImpressionFailed() {
        OnSdkClose();
    }

    /**
     * Loads the unit again through the ad library's messages: after delayMs when positive, at
     * once for -1, and for 0 after the retry delay, 1 s doubling with each failure in a row up to
     * 64 s. A load already on its way is not asked twice.
     */
    public void TryLoadAd(long delayMs) {
        if (mIsLoading) {
            return;
        }
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if (adBase == null) {
            return;
        }
        mIsLoading = true;
        long delay = delayMs;
        if (delayMs == 0) {
            delay = 1000L << Math.min(mLoadFailures, 6);
        } else if (delayMs < 0) {
            delay = 0;
        }
        NFDebug.LogD("nf_ad_lib", NFDebug.LogAdType(mType), " TryLoadAd in ", NFDebug.LogStr(delay), " ms");
        adBase.SendMessageDelayed(mMapKey, "Load", mType, delay);
    }

    /**
     * Whether a full-screen ad is showing now.
     */
    public boolean CheckShowEdStatus() {
        return sShowing;
    }

    /**
     * New-user rule: no interstitial during the first new_user_int_time_long seconds after
     * install (0: none).
     */
    public boolean checkNewUser() {
        long newUserSec = FBBase.GetLongValue("new_user_int_time_long");
        if (newUserSec <= 0) {
            return false;
        }
        return NFTimes.CurrentTimeMillis() - AppInfoUtil.getFirstInstallTime() < newUserSec * 1000;
    }

    /**
     * Cooldown: true once InterstitialCd seconds have passed since the last interstitial ended.
     */
    public boolean checkCd() {
        if (mCdTime == 0) {
            return true;
        }
        return NFTimes.CurrentTimeMillis() - mCdTime >= FBBase.GetLongValue("InterstitialCd") * 1000;
    }

    public void updateCd() {
        mCdTime = NFTimes.CurrentTimeMillis();
    }

    public void closeAd() {
        mAdStatus = 3;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract boolean isReady(int type, String placeId);

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
