/*
 * Shows a MAX native ad as a banner strip, letting the loader build the ad view instead of
 * rendering into a template. initAd wires the loader listeners, chooses the container, sets its
 * height from an integer resource and starts loading. A successful load is displayed at once when
 * a show is pending or an ad is already on screen, and every display passes 30000 to TryLoadAd so
 * the strip refreshes. mAdStatus and mOldAdStatus gate showing and reloading as in AdNative, and
 * showAd hands this object to NFAppLovinMax.ChangeScene when no ad is loaded.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.applovin.NFAppLovinMax;
import com.nf.common.lib.R;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdNativeBanner extends AdInterface {
    /**
     * 原生广告
     */
    ViewGroup adContainer;

    /**
     * View the loader built for the latest ad; it can be null when the loader supplies none, and
     * onDestroy clears it before each reload.
     */
    private MaxNativeAdView mNativeAdView;


    private MaxNativeAdLoader mNativeAdLoader;

    private MaxAd mNativeAd;

    /**
     * Same states as in AdNative: 2 initially and after a display, 0 while loading, 4 after a
     * failure.
     */
    private int mOldAdStatus = 2;

    public AdNativeBanner(Activity activity, NFParamAd param, int adType) {
        super(activity, param, adType);
    }


    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // Set before the activity check and reset when there is no activity, so a later call can
        // try again.
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }


        mNativeAdLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        // 初始化广告监听器
        mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // 广告加载完成
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdLoaded: ", ad.getAdUnitId(), "加载成功");

                NFAnalytics.Analytics_nb("nf_max_lib", "ad_sdk_load_success","success","","");
                OnAdLoaded();
                // The held ad is normally already destroyed by onDestroy in loadAd; this covers an
                // older ad still being held.
                if (mNativeAd != null) {
                    mNativeAdLoader.destroy(mNativeAd);
                    mNativeAd = null;
                }
                mNativeAd = ad;
                mNativeAdView = maxNativeAdView;
                // With no template passed to loadAd, the delivered view can be null; this is
                // logged, and showAd then sets status 2 but skips display and schedules no
                // refresh.
                if (maxNativeAdView == null) {
                    NFDebug.LogE("nf_max_lib", NFDebug.LogAdType(mType) + " 原生横幅的场景后台配置错误，应该选择small");
                }
                // A refresh of the ad on screen shows the new one and plans the next refresh.
                if (mAdStatus == 2) {
                    mAdStatus = 1;
                }
                // A pending show (1) or a refresh of a displayed ad shows the new one with the
                // previous placement; a closed strip (3) just keeps the ad.
                if (mAdStatus == 1) {
                    showAd("");
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // 广告加载失败时调用
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdLoadFailed : code ", NFDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                NFAnalytics.Analytics_nb("nf_max_lib", "ad_sdk_load_fail","fail","",""+ error.getCode());
                // Marking 4 forces the next loadAd to request without its already-loaded check;
                // TryLoadAd is given 0 rather than 30000.
                mOldAdStatus = 4;
                OnAdLoadFailed();
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                TryLoadAd(0);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // 点击广告时调用
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId(), " 点击");
                NFAnalytics.Analytics_nb("nf_max_lib", "ad_sdk_clicked",mPlaceId,"","");
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                // 广告失效时调用
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId(), "到期");
            }
        });

        mNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // 广告收益回调
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
            }
        });


        // Type 8 uses ad_native_banner and any other type the top native container.
        if (mType == 8) {
            adContainer = mActivity.findViewById(R.id.ad_native_banner);
        } else {
            adContainer = mActivity.findViewById(R.id.native_container_top);
        }
        // The resource value goes through DeviceUtil.dip2px into the container's layout height;
        // adContainer must be non-null here, unlike in loadAd and showAd, which check it.
        int height = AppInfoUtil.GetResInt(com.nf.applovin_max_2_lib.R.integer.lib_max_native_banner);
        adContainer.getLayoutParams().height = DeviceUtil.dip2px(mActivity, height);

        loadAd();
    }

    @Override
    public void loadAd() {
        // Example: at 0 with a view held, an undisplayed ad is kept and mIsLoading cleared; at 2
        // or 4 a new request is made, which is how the 30000 refresh replaces the strip.
        if (mOldAdStatus != 4) {
            if (mNativeAdView != null && mOldAdStatus != 2) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd: 不用重新加载");
                mIsLoading = false;
                return;
            }
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd:" + mOldAdStatus);
        }

        if (mActivity != null && adContainer != null) {
            mOldAdStatus = 0;
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " loadAd:");
            NFAnalytics.Analytics_nb("nf_max_lib", "ad_load","load","","");
            // Destroys the held ad and nulls its view first, while the old view stays in the
            // container until the next display swaps it.
            onDestroy();
            // No view is passed, so the loader creates the ad view itself and delivers it in
            // onNativeAdLoaded.
            mNativeAdLoader.loadAd();
        }

    }

    @Override
    public void showAd(String placeId) {
        // Ignores calls while an ad is displayed.
        if (mAdStatus == 2) {
            return;
        }
        // placeId must not be null; an empty id keeps the last placement, falling back to the
        // literal "null".
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        // Recorded before the loaded check, so a load that finishes later sees 1 and displays.
        mAdStatus = 1;
        if (mIsLoaded) {
            // Both fields reach 2 here, so the next loadAd always asks for a new ad.
            mOldAdStatus = mAdStatus = 2;
            //加载成功 开始显示
            if (mActivity != null && adContainer != null && mNativeAdView != null) {

                NFAnalytics.Analytics_nb("nf_max_lib", "ad_show",mPlaceId,"","");
                // Runs on the UI thread and rechecks the fields, which may change before the
                // runnable executes.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (adContainer != null && mNativeAdView != null) {
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(mNativeAdView);
                                // Reached only after the view is added, so a failed or skipped
                                // display schedules no refresh.
                                TryLoadAd(1000 * 30);
                            }
                        } catch (Exception ex) {
                            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                            NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
                        }
                    }

                });
            }
        } else {
            // With nothing loaded, this instance is handed to ChangeScene; mAdStatus stays 1, so a
            // later load still shows.
            NFAppLovinMax.getInstance().ChangeScene(this);
        }

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void closeAd() {
        // Only a displayed strip is cleared and reported closed; the container stays visible and
        // empty, and 3 blocks later loads from showing.
        if (mAdStatus == 2) {
            if (adContainer != null) {

                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                            NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
                        }
                    }

                });
            }
            NFAnalytics.Analytics_nb("nf_max_lib", "ad_close",mPlaceId,"","");
        }
        mAdStatus = 3;
    }


    /**
     * Called by loadAd before every request: destroys the held ad and drops its view without
     * removing it from the container.
     */
    @Override
    public void onDestroy() {
        //父类销毁事件

        if (mNativeAd != null) {
            mNativeAdLoader.destroy(mNativeAd);
            mNativeAd = null;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        mNativeAdView = null;
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        // Returns mIsLoaded alone; type and placement are not consulted.
        return mIsLoaded;
    }
}
