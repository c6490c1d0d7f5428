/*
 * Wraps an AppLovin MAX banner view. initAd builds the view once and hooks its load, display,
 * click and revenue callbacks to logging, analytics and NFAppLovinMax listeners. It then places
 * the view in a layout container chosen by mType and screen orientation, hides it with
 * auto-refresh paused, and starts the first load. loadAd either loads directly or first goes
 * through the adapter from GetAdAdapter. mAdStatus links showAd, closeAd and the load callback: 1
 * marks a show request made before a banner was ready, 2 marks it on screen, 3 marks it closed.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.common.lib.R;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

/**
 * banner广告加载
 */
public class AdBanner extends AdInterface {

    /**
     * The MAX banner view. It stays null until initAd gets past its activity check, so loadAd,
     * showAd and closeAd all test it before use.
     */
    MaxAdView mAdView;

    public AdBanner(Activity activity, NFParamAd param, int type) {
        super(activity, param, type);
    }

    /**
     * Built on the first adapter-based load and reused on every later one, so the adapter always
     * receives the same callback object.
     */
    private AdLoadCallback mAdLoadCallback;

    @Override
    public void initAd() {

        // mIsInit is set before the activity check so that a repeated call returns at once. It is
        // reset when there is no activity, so a later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        mAdView = new MaxAdView(GetAdUnitId(), mActivity);

        mAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            /**
             * 加载成功
             */
            @Override
            public void onAdLoaded(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId(), " 加载成功");

                OnAdLoaded();

                NFAnalytics.Analytics_b("nf_max_lib", "ad_sdk_load_success", "success", "", "");

                // Status 1 means showAd ran before a banner was ready, so the loaded banner is
                // shown now. The empty place id keeps the earlier mPlaceId. Status 2 means it is
                // already on screen and keeps refreshing. Any other status, such as 3 after
                // closeAd or the initial value, pauses auto-refresh while the view stays hidden.
                if (mAdStatus == 1) {
                    showAd("");
                } else if (mAdStatus != 2) {
                    if (mAdView != null) {
                        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        mAdView.stopAutoRefresh();
                    }
                }
            }

            /**
             * 展示
             */
            @Override
            public void onAdDisplayed(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId(), " 展示");
                NFAnalytics.Analytics_b("nf_max_lib", "ad_sdk_impression", mPlaceId, "", "");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: ", ad.getAdUnitId(), " 关闭");
                NFAnalytics.Analytics_b("nf_max_lib", "ad_sdk_close", mPlaceId, "", "");
            }

            /**
             * 点击
             */
            @Override
            public void onAdClicked(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId(), " 点击");

                NFAnalytics.Analytics_b("nf_max_lib", "ad_sdk_clicked", mPlaceId, "", "");

                // Forwards the click with code 9 and the MaxAd, the same code the interstitial
                // uses for clicks.
                NFAppLovinMax.AddListener(9, mType, mPlaceId, "", false, ad);
            }

            /**
             * 加载失败
             */
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: ", maxError.getMessage());

                NFAnalytics.Analytics_b("nf_max_lib", "ad_sdk_load_fail", "fail", "", maxError.getCode() + "");

                // Unlike the interstitial, no reload is requested here after a failure.
                OnAdLoadFailed();

                NFAppLovinMax.getInstance().AdLoadFailed(maxError, mType);
            }

            /**
             * 展示失败
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: ", maxError.getMessage());
                NFAnalytics.Analytics_b("nf_max_lib", "ad_sdk_imp_fail", mPlaceId, "", maxError.getCode() + "");
            }
        });

        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue events go to NFAppLovinMax with code 17 together with the MaxAd.
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
            }
        });

        // Orientation is read once, at init, so the chosen container does not change if the screen
        // rotates later.
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;

        // adContainer is dereferenced below, so mType must be 1, or 2 with a landscape or portrait
        // orientation. Otherwise no container is assigned.
        if (mType == 2) //默认底部
        {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                adContainer = mActivity.findViewById(R.id.ad_banner_landscape);
            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                adContainer = mActivity.findViewById(R.id.banner_ad_container);
            }
        } else if (mType == 1) //顶部
        {
            adContainer = mActivity.findViewById(R.id.banner_ad_container_top);
        }

        // The adaptive banner height comes in dp for this activity and is converted to pixels. For
        // example, 50 dp on a screen with density 3 becomes 150 px. The view fills the container's
        // width at that height.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();

        int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), height);

        mAdView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx));

        mAdView.setExtraParameter("adaptive_banner", "true");

        // On tablets the container is forced to the same pixel height as the banner.
        if (AppInfoUtil.IsPad(mActivity)) {
            adContainer.getLayoutParams().height = heightPx;
        }

        adContainer.addView(mAdView);

        // The banner starts hidden with auto-refresh paused. showAd later makes both views visible
        // and restarts refresh. The extra parameter is set before every stopAutoRefresh call,
        // here, in onAdLoaded and in closeAd.
        adContainer.setVisibility(View.GONE);
        mAdView.setVisibility(View.GONE);

        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

        mAdView.stopAutoRefresh();

        loadAd();
    }

    /**
     * banner广告加载
     */
    @Override
    public void loadAd() {

        // Does nothing until initAd has created the view.
        if (mAdView != null) {
            NFAnalytics.Analytics_b("nf_max_lib", "ad_load", "load", "", "");
            // When an adapter exists, the MAX load is not started here. The adapter is given the
            // top or bottom unit id from ParaObject, and the callback calls mAdView.loadAd on both
            // success and failure, after storing the returned key and value as a local extra
            // parameter. Without an adapter the view loads at once.
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null) {


                String id = "";

                if (mType == 1) //顶部
                {
                    id = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id");
                } else {
                    id = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                }

                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object value) {
                            mAdView.setLocalExtraParameter(key, value);
                            mAdView.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");

                        }

                        @Override
                        public void onFailure(String key, Object value) {

                            mAdView.setLocalExtraParameter(key, value);
                            mAdView.loadAd();
                            NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");
                        }
                    };
                }

                NFAppLovinMax.getInstance().GetAdAdapter().LoadBanner(id, mAdLoadCallback);
            } else {
                mAdView.loadAd();
            }
        }
    }

    /**
     * The container picked in initAd. It is shown and hidden together with mAdView.
     */
    ViewGroup adContainer;

    /**
     * The lifecycle hooks do nothing for banners. The view is neither paused nor released here.
     */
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
     * 显示广告
     */
    @Override
    public void showAd(String placeId) {

        // With AutoInit 2 and no init yet, posts an "Init" message for this mMapKey and type with
        // zero delay. showAd still carries on, so status 1 stays set and onAdLoaded can show the
        // banner when it arrives.
        if (AutoInit == 2 && !mIsInit) {
            NFAppLovinMax.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0L);
        }

        mAdStatus = 1;

        // placeId must be non-null. An empty value keeps the previous mPlaceId, and a never-set id
        // is reported as the string "null".
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }

        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        boolean isReady = isReady();

        // Reports the show request and whether a banner was ready, using code 8.
        NFAppLovinMax.AddListener(8, mType, mPlaceId, "", false, null, isReady);

        if (isReady) {
            mAdStatus = 2;
            if (mActivity != null && adContainer != null && mAdView != null) {
                NFAnalytics.Analytics_b("nf_max_lib", "ad_show", mPlaceId, "", "");

                // View changes run on the UI thread. Any exception there is pushed to the
                // notification channels instead of propagating.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (mAdView != null) {
                                mAdView.startAutoRefresh();
                                mAdView.setVisibility(View.VISIBLE);
                            }

                            if (adContainer != null) {
                                adContainer.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isReady(int type, String pId) {
        // Readiness is only whether a banner has loaded. type and pId are ignored.
        return mIsLoaded;
    }

    @Override
    public void closeAd() {

        // Views are hidden only when the banner is on screen, but the status always becomes 3.
        // That also cancels a pending request with status 1, so the next onAdLoaded pauses refresh
        // instead of showing.
        if (mAdStatus == 2) {
            if (mActivity != null && adContainer != null && mAdView != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (mAdView != null) {
                                // Refresh is paused only if a banner had loaded. The view is
                                // hidden either way.
                                if (mIsLoaded) {
                                    mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

                                    mAdView.stopAutoRefresh();
                                }
                                mAdView.setVisibility(View.GONE);
                            }

                            if (adContainer != null) {
                                adContainer.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                        }
                    }
                });
            }

            NFAnalytics.Analytics_b("nf_max_lib", "ad_close", mPlaceId, "", "");
        }
        mAdStatus = 3;
    }
}
