/*
 * Wraps a MAX interstitial. initAd creates it once, wires its listener and revenue listener, then
 * loads. Every hide, load failure and display failure calls TryLoadAd(0) to request the next ad,
 * and hide and display failure also call updateCd. showAd asks isReady, which combines base-class
 * gates with the SDK's own readiness. It then records status and show time and shows on the UI
 * thread, or reports code 2 when not ready. Only the first load with an adapter present goes
 * through the adapter; later loads call MAX directly.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

/**
 * 插页广告类加载
 */
public class AdInterstitial extends AdInterface {
    /**
     * Null until initAd gets past its activity check. loadAd tests it, and showAd reaches it only
     * when isReady confirmed it is non-null.
     */
    MaxInterstitialAd mInterstitialAd;

    public AdInterstitial(Activity activity, NFParamAd param, int type) {
        super(activity, param, type);
    }

    /**
     * Built on the first adapter-based load. It starts the MAX load on both success and failure.
     */
    private AdLoadCallback mAdLoadCallback;

    @Override
    public void initAd() {

        // Same guard as the banner: the flag is set first and cleared again when there is no
        // activity, so a later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        mInterstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);

        MaxAdListener listener = new MaxAdListener() {
            /**
             * 广告加载成功
             */
            @Override
            public void onAdLoaded(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId(), " 加载成功");

                NFAnalytics.Analytics_int("nf_max_lib", "ad_sdk_load_success", "success", "", "");

                OnAdLoaded();
            }

            /**
             * 广告展示成功
             */
            @Override
            public void onAdDisplayed(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId(), " 展示了");

                NFAnalytics.Analytics_int("nf_max_lib", "ad_sdk_impression", mPlaceId, "", "");

                // Forwards the impression with code 18 and the MaxAd.
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "", false, ad);

                // Revenue is scaled by 1000, so an impression revenue of 0.002 is passed as 2.0.
                GameEntry.RBI().IntShow(ad.getRevenue() * 1000);

                OnSdkImpression();
            }

            /**
             * 广告关闭回调，并加载下一个广告
             */
            @Override
            public void onAdHidden(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: ", ad.getAdUnitId(), " 关闭了");

                NFAnalytics.Analytics_int("nf_max_lib", "ad_sdk_close", mPlaceId, "", "");

                // Forwards the close with code 1 and a true flag. updateCd runs here and on
                // display failure, and isReady later requires checkCd to pass.
                NFAppLovinMax.AddListener(1, mType, mPlaceId, "", true, ad);

                updateCd();

                //插屏关闭回调
                OnSdkClose();
                //加载下一个广告
                TryLoadAd(0);
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClicked(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId(), " 被点击了");

                NFAnalytics.Analytics_int("nf_max_lib", "ad_sdk_clicked", mPlaceId, "", "");

                NFAppLovinMax.AddListener(9, mType, mPlaceId, "", false, ad);
            }

            /**
             * 广告加载失败回调
             */
            @Override
            public void onAdLoadFailed(String adId, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: 加载失败，code :", NFDebug.LogStr(maxError.getCode()), ", msg : ", maxError.getMessage(), "adUnitId: ", adId);

                NFAnalytics.Analytics_int("nf_max_lib", "ad_sdk_load_fail", "fail", "", maxError.getCode() + "");

                // After notifying the base class and NFAppLovinMax, another load is requested
                // right away.
                OnAdLoadFailed();

                NFAppLovinMax.getInstance().AdLoadFailed(maxError, mType);

                //重新加载
                TryLoadAd(0);
            }

            /**
             * 广告展示失败，重新加载
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: 失败，code :", NFDebug.LogStr(maxError.getCode()), ", msg : ", maxError.getMessage(), "adUnitId: ", ad.getAdUnitId());
                NFAnalytics.Analytics_int("nf_max_lib", "ad_sdk_imp_fail", "fail", "", maxError.getCode() + "");

                // A failed display is handled like a close: updateCd, a base-class notice, and a
                // reload. Code 21 is sent last.
                updateCd();

                OnSdkImpressionFailed();

                //重新加载
                TryLoadAd(0);

                NFAppLovinMax.AddListener(21, mType, mPlaceId, "", true, ad);
            }
        };

        mInterstitialAd.setListener(listener);

        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
            }
        });

        loadAd();
    }

    /**
     * 广告加载
     */
    @Override
    public void loadAd() {

        if (mInterstitialAd != null) {

            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " load: ");
            NFAnalytics.Analytics_int("nf_max_lib", "ad_load", "load", "", "");

            // isFirstLoad is cleared before the adapter request. Every later call, including
            // reloads after hide or failure, goes straight to mInterstitialAd.loadAd.
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad) {
                isFirstLoad = false;
                String id = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object value) {
                            mInterstitialAd.setLocalExtraParameter(key, value);
                            mInterstitialAd.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String key, Object value) {
                            mInterstitialAd.setLocalExtraParameter(key, value);
                            mInterstitialAd.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");
                        }
                    };
                }
                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(id, mAdLoadCallback);
            } else 
                {
                mInterstitialAd.loadAd();
            }
        }
    }

    /**
     * 显示广告
     */
    @Override
    public void showAd(String placeId) {
        try {

            // When CheckShowEdStatus holds, code 22 is reported before placeId is applied, so the
            // previous mPlaceId is sent.
            if (CheckShowEdStatus()) {
                NFAppLovinMax.AddListener(22, mType, mPlaceId, "", false, null);
                return;
            }

            if (!placeId.isEmpty()) {
                mPlaceId = placeId;
            }

            if (NFString.IsNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            NFAnalytics.Analytics_int("nf_max_lib", "ad_request", mPlaceId, "", "");

            boolean isReady = isReady();

            NFAppLovinMax.AddListener(8, mType, mPlaceId, "", false, null, isReady);

            //广告已经准备好显示
            if (mActivity != null && isReady) {

                // On a ready ad, the status becomes 2 and mShowTime records the request time.
                // showAd itself runs on the UI thread. If not ready, code 2 with a true flag is
                // sent.
                OnAdShowing();

                mAdStatus = 2;
                mShowTime = NFTimes.CurrentTimeMillis();

                NFAnalytics.Analytics_int("nf_max_lib", "ad_show", mPlaceId, "", "");

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.showAd();
                    }
                });

            } else {
                NFAppLovinMax.AddListener(2, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            // Any exception, including a null placeId reaching isEmpty, is logged and pushed
            // instead of thrown.
            NFDebug.LogE(e.getMessage());
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
        }
    }

    /**
     * 广告是否可以展示
     */
    @Override
    public boolean isReady(int type, String pId) {

        // Gates are checked in order: show state, new-user check, cooldown, then SDK readiness.
        // type and pId are ignored.
        if (CheckShowEdStatus()) {
            return false;
        }

        if (checkNewUser()) {
            return false;
        }

        if (!checkCd()) {
            return false;
        }

        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * Set to true so that only the first loadAd may use the adapter path.
     */
    private boolean isFirstLoad = true;
}
