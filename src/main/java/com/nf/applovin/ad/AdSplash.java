/*
 * Wraps an AppLovin MAX app-open ad for one ad unit in the same way as the rewarded wrapper.
 * initAd creates the ad, wires its listener to analytics and the AdInterface state hooks, and
 * starts the first load. Closes, load failures and display failures all call TryLoadAd(0), so a
 * new ad is requested after each outcome. showAd acts only when isReady passes.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.applovin.NFAppLovinMax;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;

public class AdSplash extends AdInterface{
    ViewGroup adContainer;
    private MaxAppOpenAd appOpenAd;
    private boolean mIsLevelHome =false;

    public AdSplash(Activity activity, NFParamAd param, int type) {
        super(activity, param, type);
        mIsLoading = false;
    }

    public void setLevelHomeStatus(boolean s){
        mIsLevelHome = s;
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check so repeated calls return; it is undone when
        // mActivity is null so a later call can retry.
        if (mIsInit) return;
        else  mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        appOpenAd = new MaxAppOpenAd(GetAdUnitId(), mActivity);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                NFAnalytics.Analytics_s("nf_max_lib", "ad_sdk_load_success",mPlaceId,"","");
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId(), " 加载成功");
                OnAdLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                NFAnalytics.Analytics_s("nf_max_lib", "ad_sdk_impression",mPlaceId,"","");
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId(),"展示成功");
                OnSdkImpression();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: ", ad.getAdUnitId(),"关闭");
                NFAnalytics.Analytics_s("nf_max_lib", "ad_sdk_close",mPlaceId,"","");
                OnSdkClose();
                // Requests a fresh app-open ad right after a close so one can be ready for the
                // next showing.
                TryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Clicks are only logged and counted; no base-class hook or shared event runs.
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId(),"点击");
                NFAnalytics.Analytics_s("nf_max_lib", "ad_sdk_clicked",mPlaceId,"","");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: "
                        ,NFDebug.LogStr(maxError.getCode()), " 加载失败");
                NFAnalytics.Analytics_s("nf_max_lib", "ad_sdk_load_fail",mPlaceId,"",""+maxError.getCode());
                OnAdLoadFailed();
                NFAppLovinMax.getInstance().AdLoadFailed(maxError,mType);
                // The failure goes to the shared NFAppLovinMax instance with the ad type before
                // the retry.
                TryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed:");
                // The error code is left out here, unlike in the load-failure analytics above.
                NFAnalytics.Analytics_s("nf_max_lib", "ad_sdk_imp_fail",mPlaceId,"","");
                OnSdkImpressionFailed();
                TryLoadAd(0);
            }
        });
        loadAd();
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd has created appOpenAd.
        if (appOpenAd != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd: ");
            NFAnalytics.Analytics_s("nf_max_lib", "ad_load",mPlaceId,"","");
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(final String cpPlaceId) {
        if (mActivity != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " showAd: ",cpPlaceId);
            // When the ad is not ready the call ends silently, with no event or callback reporting
            // the miss.
            if(isReady(1,cpPlaceId)){
                OnAdShowing();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's placement id is passed to the SDK show call.
                        appOpenAd.showAd(cpPlaceId);
                    }
                });
            }
        }
    }

    @Override
    public boolean isReady(int adType, String cpPlaceId) {
        // The AppLovin SDK must also report itself initialized, so an existing ad object alone
        // does not make this true.
        if(appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized()){
            return appOpenAd.isReady();
        }
        return false;
    }

    /**
     * The lifecycle hooks are empty overrides, so this ad does nothing on resume, pause or
     * destroy.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
