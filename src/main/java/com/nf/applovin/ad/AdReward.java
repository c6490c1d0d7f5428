/*
 * Wraps an AppLovin MAX rewarded ad for one ad unit and turns its SDK callbacks into analytics,
 * shared events and the state hooks of AdInterface. initAd must run first: it creates the
 * MaxRewardedAd, attaches the listeners and starts the first load. Until then, loadAd and showAd
 * have no ad object to act on. onUserRewarded sets the reward flag, and onAdHidden reads and
 * clears it to choose the close event, then requests the next load. Load and display failures also
 * call TryLoadAd, so a new ad is requested after each outcome.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdReward extends AdInterface{
    private MaxRewardedAd mRewardedAd;
    /**
     * Set only by onUserRewarded and cleared in onAdHidden, so it describes the current showing; a
     * close without a reward leaves it false and the other close event is sent.
     */
    private boolean mIsRewardedVideoComplete = false;
    /**
     * Stays true until a load finds an adapter from GetAdAdapter; only that one load goes through
     * the adapter, and every later load calls the MAX SDK directly.
     */
    private boolean isFirstLoad=true;
    /**
     * Built on the first adapter-routed load and kept, so the callback object is created at most
     * once.
     */
    private AdLoadCallback mAdLoadCallback;

    public AdReward(Activity activity, NFParamAd param, int type) {
        super(activity, param, type);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check so a repeated call returns at once; it is
        // cleared again when there is no activity, letting a later call retry.
        if (mIsInit) {
            return;
        } else {
            mIsInit = true;
        }
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        try {
            mRewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);
            // The callbacks read mType and mPlaceId when they fire, so they report the placement
            // given to the most recent showAd.
            mRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onRewardedVideoStarted: ", ad.getAdUnitId());
                    NFAppLovinMax.AddListener(11,mType,mPlaceId,"",false,ad);
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onRewardedVideoCompleted: ", ad.getAdUnitId());
                    NFAppLovinMax.AddListener(20,mType,mPlaceId,"",false,ad);
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Recorded here rather than reported, because onAdHidden turns this flag into
                    // the close event the game sees.
                    mIsRewardedVideoComplete = true;
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onUserRewarded: 发放奖励");
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_reward",mPlaceId,"","");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId()," 加载成功");
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_load_success","success","","");
                    OnAdLoaded();

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId()," 展示了");
                    // getRevenue is a per-impression amount, so scaling by 1000 gives a
                    // per-thousand value, e.g. 0.002 becomes 2.0.
                    GameEntry.RBI().RvShow(ad.getRevenue()*1000.0);
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_impression",mPlaceId,"","");
                    OnSdkImpression();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), "AdReward onAdHidden: ", ad.getAdUnitId(),"关闭了");
                    // The close event depends on whether onUserRewarded fired during this showing.
                    if(mIsRewardedVideoComplete){
                        NFAppLovinMax.AddListener(1,mType,mPlaceId,"",true,ad);
                    }else{
                        NFAppLovinMax.AddListener(15,mType,mPlaceId,"",true,ad);
                    }
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_close",mPlaceId,"","");
                    // Reset before the next load so the next showing starts without a reward.
                    mIsRewardedVideoComplete=false;
                    OnSdkClose();
                    // Starts the next load after a close, passing -1 where the failure callbacks
                    // pass 0.
                    TryLoadAd(-1);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId()," 被点击了");
                    NFAppLovinMax.AddListener(9,mType,mPlaceId,"",false,ad);
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_clicked",mPlaceId,"","");
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: 加载失败，code :",NFDebug.LogStr(maxError.getCode())
                            ,", msg : ", maxError.getMessage()," adUnitId: ",s);
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_load_fail","fail","",String.valueOf(maxError.getCode()));
                    OnAdLoadFailed();
                    // The failure is handed to the shared NFAppLovinMax instance with the ad type
                    // before the retry below.
                    NFAppLovinMax.getInstance().AdLoadFailed(maxError,mType);
                    TryLoadAd(0);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: 失败，code :",NFDebug.LogStr(maxError.getCode())
                            ,", msg : ", maxError.getMessage()," adUnitId: ",ad.getAdUnitId());
                    NFAnalytics.Analytics_rv("nf_max_lib", "ad_sdk_imp_fail","fail","",String.valueOf(maxError.getCode()));
                    OnSdkImpressionFailed();
                    TryLoadAd(0);
                    NFAppLovinMax.AddListener(21,mType,mPlaceId,"",true,ad);
                }
            });
            // Paid revenue is forwarded as its own event carrying the MaxAd, separate from the
            // impression value sent in onAdDisplayed.
            mRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    NFAppLovinMax.AddListener(17,mType,mPlaceId,"",false,ad);
                }
            });
            // The first load starts only after both listeners are attached, so its callbacks are
            // not missed.
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // Cleared on every call, even when mRewardedAd is still null and nothing is loaded.
        mIsLoaded = false;
        if (mRewardedAd != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " load: ");
            NFAnalytics.Analytics_rv("nf_max_lib", "ad_load","load","","");
            // On the first load, request the Amazon bid first and load the MAX ad from its callback
            if(NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad){
                // Flipped before the adapter request, so later loads skip the adapter whatever
                // that request returns.
                isFirstLoad=false;
                String amazonId = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if(mAdLoadCallback == null){
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String s, Object o) {
                            // Both outcomes pass the adapter's key and value to MAX and then load,
                            // so a failed adapter request still ends in a normal MAX load.
                            mRewardedAd.setLocalExtraParameter(s, o);
                            mRewardedAd.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String s, Object o) {
                            mRewardedAd.setLocalExtraParameter(s, o);
                            mRewardedAd.loadAd();
                            NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");
                        }
                    };
                }
                // The MAX load happens only inside the callback above, once the adapter answers
                // this request for the unit id read from the parameters.
                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(amazonId,mAdLoadCallback);
            }else{
                mRewardedAd.loadAd();
            }
        }
    }

    @Override
    public void showAd(String cpPlaceId) {
        try {
            mPlaceId = cpPlaceId;
            // A null or empty placement becomes the literal text "null", so every event below
            // carries a non-empty id.
            if(NFString.IsNullOrEmpty(mPlaceId)){
                mPlaceId = "null";
            }
            // The readiness result is sent in the event before branching, whether or not the ad is
            // then shown.
            boolean isReady = isReady(1, mPlaceId);
            NFAppLovinMax.AddListener(8,mType,mPlaceId,"",false,null,isReady);
            if(isReady){
                OnAdShowing();
                NFAnalytics.Analytics_rv("nf_max_lib", "ad_show",mPlaceId,"","");
                // The SDK show call runs on the activity's UI thread; this method returns before
                // the ad appears.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRewardedAd.showAd();
                    }
                });
            }else{
                NFAppLovinMax.AddListener(2,mType,mPlaceId,"",true,null);
            }
        }catch (Exception e){
            e.printStackTrace();
            NFAppLovinMax.AddListener(7,mType,mPlaceId,"",true,null);
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException","customize",e.getMessage());
        }

    }

    @Override
    public boolean isReady(int adType, String cpPlaceId) {
        // Reads the field once into a local so the null check and the call use the same reference.
        MaxRewardedAd rewardedAd = mRewardedAd;
        if (rewardedAd != null) {
            return rewardedAd.isReady();
        }
        return false;
    }
}
