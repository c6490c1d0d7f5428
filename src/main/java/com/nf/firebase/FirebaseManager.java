/*
 * Wraps Firebase Analytics as the "nf_firebase_lib" adapter, built as a lazily created singleton
 * that registers itself with GameEntry's adapter list. initAnalytics must run before any logging,
 * because the logging paths drop events while the FirebaseAnalytics handle is null. Events arrive
 * in two ways: by direct calls to the OnEvent overloads, or through the "Firebase_onEvent"
 * notification, which onEvent dispatches by event type. Both paths end in logEventNoRun. Ad
 * revenue reports become impression events plus a cached running revenue total, and consent-popup
 * results found in NFSetting are reported once at initialization.
 */
package com.nf.firebase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBackFireBase;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

/**
 * 谷歌Firebase分析
 */

public class FirebaseManager extends FBRemoteConfig {
    /**
     * Null until initAnalytics runs; the logging and user-property methods check it, so calls made
     * before initialization are silently skipped.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseManager instance;

    /**
     * Used as the SharedPreferences key read in getUserFavoriteFood and as the user property name
     * set in setUserFavoriteFood.
     */
    private static final String KEY_FAVORITE_FOOD = "favorite_food";

    /**
     * Creates the instance on first call and registers it under "nf_firebase_lib";
     * GooglePlayCoreManager looks up that entry to decide whether to start an app update check.
     */
    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
            GameEntry.Adapter().AddAdapters("nf_firebase_lib", instance);
        }
        return instance;
    }

    public FirebaseManager() {
        LogVersionName("nf_firebase_lib", "com.nf.firebase.BuildConfig");
    }

    /**
     * Passes remoteVersion 0 and no callback, so remote config is never initialized through this
     * overload.
     */
    public static void InitAnalytics(Activity activity){
        FirebaseManager.getInstance().initAnalytics(activity,0,null);
    }

    public static void InitAnalytics(Activity activity, int remoteVersion, CallBackFireBase callBack) {
        FirebaseManager.getInstance().initAnalytics(activity, remoteVersion, callBack);
    }

    protected void initAnalytics(Activity activity, int remoteVersion, CallBackFireBase callBack) {
        // Keeps the first activity received; later calls reuse it for Firebase setup even if a
        // different activity is passed.
        if(this.mActivity == null)
        {
            this.mActivity = activity;
        }
        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        mCallBack = callBack;
        //初始化
        boolean isAutoInit = AppInfoUtil.getMetaData(activity,"google_analytics_ssaid_collection_enabled");
        NFDebug.LogD("nf_firebase_lib","firebase auto init " , NFDebug.LogStr(isAutoInit));

        // When the meta-data flag reads false, FirebaseApp.initializeApp is called here, before
        // the analytics instance is fetched below.
        if(!isAutoInit){
            FirebaseApp.initializeApp(this.mActivity);
        }

        this.mReconnectTimeout = GameEntry.ConfigService().GetOtherInteger("lib_firebase_timeout");
        // A configured value of 0 is replaced by 60.
        if(this.mReconnectTimeout == 0){
            this.mReconnectTimeout = 60;
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mActivity);
        mFirebaseAnalytics.setUserProperty("Channel", AppInfoUtil.GetChannelId());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
        // Remote config is set up only for a non-zero version.
        if(remoteVersion != 0){
            initFirebaseRemoteConfig(remoteVersion);
        }

        mIsInitFinished = true;
        // Runs last because its events go through logEventNoRun, which needs mFirebaseAnalytics
        // assigned above.
        analyticsCMP();
    }

    //页面埋点
    public void onPageStart(String item_name) {
        // Each page start is logged as a standard VIEW_ITEM event, with the page name as
        // ITEM_NAME.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    //关卡埋点
    public void onLevel(String level_name) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, level_name);
            // Sets a default parameter instead of logging an event, so every event logged
            // afterwards carries this level name until another level replaces it.
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
        }
    }


    /**
     * Invoked through the "Firebase_onEvent" subscription made in initAnalytics. The event type
     * picks the payload layout: LogEvent_NFBundle carries a name at 0 and an NFBundle at 1;
     * LogEvent_AdInfo carries an AdInfo at 0; UserProperty carries a key and a value; any other
     * type carries a name and a plain Bundle.
     */
    private void onEvent(NFEvent nfEvent) {
        if (nfEvent != null) {
            if (nfEvent.mType.equals("LogEvent_NFBundle")) {
                NFBundle nfBundle = (NFBundle) nfEvent.getObject(1);
                // cloneBundle turns the NFBundle into the android Bundle that logEventNoRun passes
                // to Firebase.
                OnEvent(nfEvent.getString(0), nfBundle.cloneBundle());
            } else if (nfEvent.mType.equals("LogEvent_AdInfo")) {
                AnalyticsAdTaiChi((AdInfo) nfEvent.getObject(0));
            } else if (nfEvent.mType.equals("UserProperty")) {
                SetUserProperty(nfEvent.getString(0),nfEvent.getString(1));
            } else {
                OnEvent(nfEvent.getString(0),(Bundle)nfEvent.getObject(1));
            }
        }
    }

    @Override
    public void SetUserProperty(String key,String value){
        if(mFirebaseAnalytics != null){
            mFirebaseAnalytics.setUserProperty(key,value);
        }
    }

    @Override
    public void OnEvent(String eventName) { //事件统计
        // A null bundle logs the event with no parameters.
        logEventNoRun(eventName, null);
    }

    @Override
    public void OnEvent(String eventName, NFBundle nfBundle) { //事件统计
        logEventNoRun(eventName, nfBundle.cloneBundle());
    }


    @Override
    public void OnEvent(String eventName, Bundle bundle) { //事件统计
        logEventNoRun(eventName, bundle);
    }

    public void LogEvent(String eventName, Bundle bundle) { //事件统计
        logEventNoRun(eventName, bundle);
    }

    /**
     * Single sink for the events in this class. Parameters are written to the debug log only in
     * debug builds, and nothing reaches Firebase before initAnalytics has created
     * mFirebaseAnalytics.
     */
    private void logEventNoRun(String tag, Bundle bundle) {
        if (NFDebug.IsDebug()) {
            if (bundle != null) {
                NFDebug.LogD("nf_firebase_lib","logEventNoRun1 eventName=", tag, " ; params=", NFDebug.LogStr(bundle));
            } else {
                NFDebug.LogD("nf_firebase_lib","logEventNoRun2 eventName=", tag);
            }
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(tag, bundle);
        }
    }

    //获取用户喜欢的食物
    private String getUserFavoriteFood(){
        // Returns null when no activity is set or when the key has never been stored.
        if(mActivity != null){
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
            return defaultSharedPreferences.getString(KEY_FAVORITE_FOOD, null);
        }

        return null;
    }

    //设置用户喜欢的食物
    private void setUserFavoriteFood(String userFav) {
        if(mActivity != null){
            mFirebaseAnalytics.setUserProperty(KEY_FAVORITE_FOOD, userFav);
        }
    }

    @Override
    public void AnalyticsAdTaiChi(AdInfo adInfo) {
        // One params bundle is shared by both impression events. Optional fields are added only
        // when non-empty, and the currency is always USD.
        Bundle params = new Bundle();
        //"Ad_Impression_Revenue"事件

        double value=adInfo.mRevenue;
        params.putDouble("value", value);//（必传参数）广告变现收益
        params.putString("currency", "USD");//（必传参数）变现收益相应的货币代码
        params.putString("ad_platform", adInfo.mAdPlatform);//广告中介，中介平台的名字。例如 MobileFuse、AppLovin、IronSource 或 AdMob mediation
        if(!NFString.IsNullOrEmpty(adInfo.adSourceName)){
            params.putString("ad_source", adInfo.adSourceName);//广告来源，广告源的名字。例如 MobileFuse Network、AppLovin Network、IronSource Network 或 AdMob Network
        }
        if(!NFString.IsNullOrEmpty(adInfo.mNetWorkId)){
            params.putString("adNetwork", adInfo.mNetWorkId);//adapter class name。例如 com.google.ads.mediation.mobilefuse、com.mbridge.msdk、com.bytedance.sdk、com.google.ads.mediation.applovin、com.google.ads.mediation.ironsource、com.google.ads.mediation.vungle、com.google.ads.mediation.pangle
        }
        if(!NFString.IsNullOrEmpty(adInfo.mFormat)){
            params.putString("ad_format", adInfo.mFormat);//广告样式，广告源的名字。例如 INTERSTITIAL、NATIVE、APP_OPEN 或 REWARDED
        }
        if(!NFString.IsNullOrEmpty(adInfo.adUnitId)){
            params.putString("ad_unit_name", adInfo.adUnitId);//广告单元id，中介的广告ID或者AdMob ID
        }

        if(!adInfo.mAdPlatform.equals("admob")){
            //admob 不发此事件
            logEventNoRun("ad_impression", params);
        }

        // Unlike ad_impression, this event is logged for every platform, admob included.
        logEventNoRun("Ad_Impression_Revenue", params);

        //记录Ads Troas
        if(!GameEntry.UserMgr().CheckTotalAdsRevenue()){
            // Small revenues accumulate in the persisted "TaichiTroasCache" until the sum reaches
            // 0.01. For example, a cache of 0.004 plus 0.003 gives 0.007, which is stored; adding
            // 0.005 then gives 0.012, which is logged as Total_Ads_Revenue_001, and the cache is
            // reset to 0.
            float troasCache=NFSetting.GetFloat("TaichiTroasCache");
            // The sum is narrowed to float because the cache is stored as a float setting.
            float troas=(float)(troasCache+value);

            if(troas>=0.01){
                Bundle params1 = new Bundle();
                params1.putDouble("value", troas);//（必传参数）广告变现收益
                params1.putString("currency", "USD");//（必传参数）变现收益相应的货币代码
                logEventNoRun("Total_Ads_Revenue_001", params1);
                NFSetting.SetFloat("TaichiTroasCache",0);
            }else{
                NFSetting.SetFloat("TaichiTroasCache",troas);
            }
        }else{
            // When CheckTotalAdsRevenue returns true, the cache is bypassed and each revenue value
            // goes straight to GameEntry.RBI() as Total_Ads_Revenue.
            GameEntry.RBI().SendAdsRevenue("Total_Ads_Revenue", value);
        }
    }

    @Override
    public void analyticsCMP(){
        CMPBase mCMP = (CMPBase)GameEntry.Adapter().GetBase("nf_google_cmp_lib");
        // Nothing is reported unless the "nf_google_cmp_lib" adapter is registered.
        if(mCMP != null){
            String source = NFSetting.GetString("cmp_pop_source");
            String action = NFSetting.GetString("cmp_pop_status");
            String result = NFSetting.GetString("cmp_pop_show");
            if(!NFString.IsNullOrEmpty(result)){
                Bundle params1 = new Bundle();
                params1.putString("result", result);
                params1.putString("source",source);
                logEventNoRun("cmp_pop_show", params1);
                // Cleared after logging so the same result is not reported on the next
                // initialization. The source setting is not cleared and is sent with both events.
                NFSetting.SetString("cmp_pop_show","");
            }

            if(!NFString.IsNullOrEmpty(action)){
                Bundle params = new Bundle();
                params.putString("action",action);
                params.putString("source",source);
                logEventNoRun("cmp_pop_status", params);
                NFSetting.SetString("cmp_pop_status","");
            }
        }
    }

}
