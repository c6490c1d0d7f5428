/*
 * Starts the AppLovin MAX SDK and acts as the "nf_ad_lib" ad library. InitActivity registers the
 * singleton with the adapter manager, reads the "Max" section of the config and initializes the
 * SDK. The SDK's completion hands this library to AdManager.SetAdBase, so every known unit is
 * built through CreateAd. Ad objects report events back through the static AddListener, which
 * wraps them in an AdInfo for the game's listener and, for revenue, Firebase.
 */
package com.nf.applovin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

/**
 * The AppLovin MAX ad library, registered as "nf_ad_lib". It starts the MAX SDK and, once the SDK
 * is up, takes the ad units that AdManager holds; every ad event goes to the listener as an
 * AdInfo.
 */
public class NFAppLovinMax extends AdBase {
    /**
     * Created by getInstance on first call, without locking.
     */
    private static NFAppLovinMax instance;
    /**
     * Set by SetListener; while it is null, AddListener only logs and forwards revenue.
     */
    private AdListener mListener;

    public NFAppLovinMax() {
        // Reads VERSION_NAME from this library's BuildConfig; LogVersionName stays silent when
        // that class is absent.
        LogVersionName("nf_max_lib", "com.nf.applovin_max_2_lib.BuildConfig");
    }

    public static NFAppLovinMax getInstance() {
        if (instance == null) {
            instance = new NFAppLovinMax();
        }
        return instance;
    }

    public static void SetListener(AdListener listener) {
        getInstance().mListener = listener;
    }

    public static void InitActivity(Activity activity) {
        getInstance().initActivity(activity);
    }

    private void initActivity(Activity activity) {
        mActivity = activity;
        // Registered before the SDK starts, so TryLoadAd's GetAdBase("nf_ad_lib") can find this
        // library, though no ad object exists until SetAdBase runs.
        GameEntry.Adapter().AddAdapters("nf_ad_lib", this);
        JSONObject config = GameEntry.ConfigService().GetConfig();
        // With no config, or no "Max" key, this falls back to an empty object, so later reads of
        // mParaObject never meet null.
        mParaObject = config == null ? new JSONObject() : config.getJSONObject("Max");
        if (mParaObject == null) {
            mParaObject = new JSONObject();
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");
        // Units reach CreateAd only from this callback, so units from configs parsed earlier wait
        // in AdManager until the SDK is up.
        sdk.initializeSdk(configuration -> {
            NFDebug.LogD("nf_max_lib", "MAX SDK initialized");
            GameEntry.AdManager().SetAdBase(this);
        });
    }

    @Override
    protected AdInterface CreateAd(NFParamAd param) {
        // Types 1 and 2 both become AdBanner. Any other type, such as 6 or 14, returns null, which
        // AddAdParam logs and skips. A show of type 14 still works, because GetAd maps it to the
        // type-3 interstitial.
        switch (param.mType) {
            case 1:
            case 2:
                return new AdBanner(mActivity, param, param.mType);
            case 3:
                return new AdInterstitial(mActivity, param, param.mType);
            case 4:
                return new AdReward(mActivity, param, param.mType);
            case 5:
                return new AdNative(mActivity, param, param.mType);
            case 7:
                return new AdSplash(mActivity, param, param.mType);
            case 8:
                return new AdNativeBanner(mActivity, param, param.mType);
            default:
                return null;
        }
    }

    public static void AddListener(int code, int type, String placeId, String value, boolean isEnd, MaxAd ad) {
        // Same report with isReady false.
        AddListener(code, type, placeId, value, isEnd, ad, false);
    }

    /**
     * Reports an ad event: to the listener (a rewarded close with reward, code 1 of type 4, also
     * as OnVideoAdReward) and, for revenue (17), to Firebase.
     */
    public static void AddListener(int code, int type, String placeId, String value, boolean isEnd, MaxAd ad, boolean isReady) {
        AdInfo info = new AdInfo();
        info.mStatus = code;
        info.mType = type;
        info.mPlaceId = placeId;
        info.mValue = value;
        info.mIsEnd = isEnd;
        info.mIsReady = isReady;
        // Without a MaxAd, the unit id, revenue, network and format keep their defaults of null or
        // 0.
        if (ad != null) {
            info.adUnitId = ad.getAdUnitId();
            info.mRevenue = ad.getRevenue();
            info.adSourceName = ad.getNetworkName();
            // getFormat may be null; mFormat then stays null instead of throwing.
            info.mFormat = ad.getFormat() == null ? null : ad.getFormat().getLabel();
        }
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(type), " status ", NFDebug.LogStr(code), " place ", placeId);
        AdListener listener = getInstance().mListener;
        if (listener != null) {
            // A rewarded close with reward reaches OnVideoAdReward first, then the same AdInfo
            // through AdStatusListen, so the game sees it twice in that order.
            if (code == 1 && type == 4) {
                listener.OnVideoAdReward(info);
            }
            listener.AdStatusListen(info);
        }
        // Revenue events also go out on the "Firebase_onEvent" notification, whether or not a
        // listener is set.
        if (code == 17) {
            NFNotification.PushData("Firebase_onEvent", "LogEvent_AdInfo", info);
        }
    }

    /**
     * Only logs the code and message; it changes no load state on the ad object.
     */
    public void AdLoadFailed(MaxError error, int type) {
        NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(type), " load failed code ", NFDebug.LogStr(error.getCode()), ": ", error.getMessage());
    }

    /**
     * The bidding module, when the app includes one.
     */
    public AdAdapter GetAdAdapter() {
        return (AdAdapter) GameEntry.Adapter().GetBase("nf_amazon_lib");
    }

    /**
     * An ad asked for where it has nothing to show loads now, so it shows once it has loaded.
     */
    public void ChangeScene(AdInterface ad) {
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(ad.mType), " ChangeScene: not loaded, loading");
        // LoadAd sends "Init" when the unit has not started, since its start loads it. Otherwise
        // it calls TryLoadAd(-1), which loads at once unless a load is already on its way.
        LoadAd(ad);
    }
}
