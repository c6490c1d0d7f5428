/*
 * Connects the Adjust attribution SDK to the library. A lazily created singleton registers itself
 * with the adapter manager under nf_adjust_lib, reads its Adjust section from the config service,
 * picks an app token, starts Adjust and forwards activity resume and pause to it. After startup,
 * events arrive through the Adjust_Event notification, are dispatched by type and mapped from
 * config keys to Adjust event tokens before tracking, while Adjust_Get_Event answers ad-id
 * queries. One of the static InitSdk entry points must run first, since the subscriptions and the
 * mParaObject used for token lookup are set up there.
 */
package com.nf.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.alibaba.fastjson.JSONObject;
import com.nf.analytics.AdjustBase;
import com.nf.analytics.AnalyticsBase;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

import java.util.Objects;

public class AdjustManager extends AdjustBase {

    /**
     * Created by getInstance on first use and shared by both static InitSdk entry points.
     */
    private static AdjustManager  instance;

    public static void InitSdk(Context context) {
        AdjustManager.getInstance().initSdk(context);
    }

    /**
     * Sets the channel before initSdk reads it, so the channel-specific app token key is used.
     */
    public static void InitSdk(Context context, String Channel) {
        AdjustManager.getInstance().mParameterChannel = Channel;
        AdjustManager.getInstance().initSdk(context);
    }

    public AdjustManager() {
        LogVersionName("nf_adjust_lib", "com.nf.adjust.BuildConfig");
    }

    /**
     * Creating the instance also registers it in the adapter manager, so GetAdJustBase with
     * nf_adjust_lib finds it once any entry point has run.
     */
    protected static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
            GameEntry.Adapter().AddAdapters("nf_adjust_lib", instance);
        }
        return instance;
    }

    private void initSdk(Context context) {

        // Handlers are named by string; these subscriptions are the only route into the private
        // onEvent(NFEvent) and getEvent methods in this class.
        NFNotification.Subscribe("Adjust_Event", this, "onEvent");
        NFNotification.Subscribe("Adjust_Get_Event", this, "getEvent");

        // The manifest flag lib_adjust_debug switches Adjust to the sandbox environment with
        // verbose logging; without it, production is used.
        boolean _isDebug = AppInfoUtil.GetMetaBool("lib_adjust_debug");
        String environment = _isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        if(GameEntry.ConfigService().GetConfig()!=null) {
            mParaObject = GameEntry.ConfigService().GetConfig().getJSONObject("Adjust");
        }
        // Without a config or its Adjust section there is no app token, so Adjust is not started.
        if (mParaObject == null) {
            NFDebug.LogE("nf_adjust_lib", "mParaObject is null");
            return;
        }
        String appToken = mParaObject.getString("lib_adjust_app_token");
        // With a channel, the default key is not consulted at all: channel cn reads
        // lib_adjust_app_token_cn, and if that key is missing the token is null even when the
        // default key is set.
        if (!NFString.IsNullOrEmpty(mParameterChannel)) {
            appToken = mParaObject.getString("lib_adjust_app_token" + GetParameterChannel());
        }
        // An empty token is only logged; the config is still built and Adjust is still started
        // with it.
        if (NFString.IsNullOrEmpty(appToken)) {
            NFDebug.LogE("nf_adjust_lib", "appToken is null or empty or test");
        }
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        if (_isDebug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
            }
        });

        try {
            // Stored session parameters are handed to Adjust before onCreate so they are in place
            // when the SDK starts, then deleted so they are not added again. A failure here is
            // printed and startup continues.
            if (mSessionParameter != null) {
                for (String sKey : mSessionParameter.keySet()) {
                    String sValue = mSessionParameter.get(sKey);
                    NFDebug.LogD("nf_adjust_lib", ">>> 有效 session :", sKey, " , value: ", sValue);
                    Adjust.addSessionCallbackParameter(sKey, sValue);
                }
                DeleteSessionParameter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Adjust.onCreate(config);

        // The ad id arrives through a callback, so mGoogleAdId keeps its previous value until that
        // callback runs.
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                mGoogleAdId = googleAdId;
                if (NFDebug.IsDebug())
                    NFDebug.LogD("nf_adjust_lib", "mGoogleAdId = " + mGoogleAdId);
            }
        });
    }

    public void setChannelEvent(String InstallChannel, String AdjustChannelEventString) {
        // Sends the event only for installs whose channel ends with com.android.vending, and only
        // when an event token is given.
        if(InstallChannel.endsWith("com.android.vending")) {
            if (!AdjustChannelEventString.isEmpty()) {
                Adjust.trackEvent(new AdjustEvent(AdjustChannelEventString));
            }
        }
    }

    /**
     * First install is detected when the install and update times are equal and non-zero.
     * ChannelStatus moves from 0 to 1 after the event, so it is sent at most once per stored
     * setting.
     */
    private void installerChannel(String AdjustChannelEvent){
        // Example: both times 1000 mean no update since install; after an update the last update
        // time is later and no event is sent.
        long installTime = AppInfoUtil.getFirstInstallTime();
        long updateTime = AppInfoUtil.getLastUpdateTime();

        if (installTime == updateTime && installTime != 0){// 第一次安装
            int ChannelStatus = NFSetting.GetInt("ChannelStatus");
            String channel = AppInfoUtil.GetChannelId();
            if(channel != null && !channel.isEmpty() && ChannelStatus==0) {//第一次安装 并且 ChannelStatus=0  Reinstalled=1
                setChannelEvent(channel,AdjustChannelEvent);
                NFSetting.SetInt("ChannelStatus",1);
            }
        }
    }

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Maps a config key to an Adjust event token. It returns an empty string when there is no
     * config and null when the key is absent; the tracking methods drop both, so unknown keys are
     * ignored.
     */
    private String GetEventToken(String UId){
        String Token = "";
        if (mParaObject != null) {
            Token = mParaObject.getString(UId);
        }
        return Token;
    }
    
    /**
     * Dispatches on mType. "" tracks the string as a raw token, then falls into "mapKey" to also
     * track the config-mapped token. "Pay" and "LogEvent_HP" each track their own event only. Any
     * exception is printed and the event is dropped.
     */
    private void onEvent(NFEvent event) {
        if (null != event) {
            try {
                switch (event.mType) {
                    // Example: string level_up is tracked as token level_up, then the token stored
                    // under config key level_up is tracked too if present, so one event can
                    // produce two Adjust events.
                    case "":
                        onEvent(event.getString());
                        // falls through
                    case "mapKey":
                        onEvent(GetEventToken(event.getString()));
                        break;
                    // Reads token, revenue, iso, sdk, ad_network and ad_type from the bundle. A
                    // non-empty sdk selects the overload that also attaches sdk, ad_network and
                    // ad_type as callback parameters.
                    case "Revenue": {
                        NFBundle nfBundle = (NFBundle) event.getObject(0);
                        String Token = GetEventToken(nfBundle.bundle().getString("token"));
                        Double amount = nfBundle.bundle().getDouble("revenue");
                        String currency = nfBundle.bundle().getString("iso");
                        String sdk = nfBundle.bundle().getString("sdk");
                        String adNetwork = nfBundle.bundle().getString("ad_network");
                        String adType = nfBundle.bundle().getString("ad_type");
                        if (null != sdk && !sdk.isEmpty()) {
                            onRevenueEvent(Token, amount, currency, sdk, adNetwork,adType);
                        } else {
                            onRevenueEvent(Token, amount, currency);
                        }
                    }
                    break;
                    // Uses the camel-case keys adNetwork, adUnit and placement, unlike the Revenue
                    // case, and takes the same ad revenue path as OnEvent(JSONObject).
                    case "AdRevenue": {
                        NFBundle AdjustBundle = (NFBundle) event.getObject(0);
                        Double revenue = AdjustBundle.bundle().getDouble("revenue");
                        String adNetwork = AdjustBundle.bundle().getString("adNetwork"); //广告客户网络
                        String adUnit =AdjustBundle.bundle().getString("adUnit");//广告单元
                        String place = AdjustBundle.bundle().getString("placement");//广放置
                        onIronSourceRevenueTrack(revenue,adNetwork,adUnit,place);
                    }
                    break;
                    case "LogEvent_NFBundle": {
                        break;
                    }
                    // Tracks the config-mapped token with orderId as trans_id; onPayEvent drops
                    // the event if either value is empty.
                    case "Pay": {
                        NFBundle nfBundle = (NFBundle) event.getObject(0);
                        String Token = GetEventToken(nfBundle.bundle().getString("token"));
                        String orderId = nfBundle.bundle().getString("orderId");
                        onPayEvent(Token, orderId);
                    }
                    break;
                    case "LogEvent_HP": {
                        String eventName = event.getString(0);
                        String paraName = event.getString(1);
                        String paraValue = event.getString(2);
                        onHPEvent(eventName,paraName,paraValue);
                    }
                    break;
                    // Unknown types with exactly one argument are tracked as a raw event token;
                    // all others are ignored.
                    default:
                        if (event.getCount() == 1) {
                            onEvent(event.getString());
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnEvent(JSONObject jsonObject) {
        // Only JSON objects whose OnEvent field equals AdRevenue are handled; every other payload
        // is ignored.
        if (jsonObject != null && jsonObject.containsKey("OnEvent")
                && Objects.equals(jsonObject.getString("OnEvent"), "AdRevenue")) {
            Double revenue = jsonObject.getDouble("revenue");
            String adNetwork = jsonObject.getString("adNetwork"); //广告客户网络
            String adUnit =jsonObject.getString("adUnit");//广告单元
            String place = jsonObject.getString("placement");//广放置
            onIronSourceRevenueTrack(revenue,adNetwork,adUnit,place);
        }
    }

    private Object getEvent(NFEvent event) {
        if (null != event) {
            // Only GetAdId is answered, with Adjust's adid; any other type returns null.
            if (event.mType.equals("GetAdId")) {
                return GetAdId();
            }
        }
        return null;
    }

    @Override
    public String GetAdId() {
        return Adjust.getAdid();
    }

    @Override
    public void onEvent(String eventName) {
        // The name is used directly as the Adjust event token, with no config mapping.
        if (!NFString.IsNullOrEmpty(eventName)) {
            Adjust.trackEvent(new AdjustEvent(eventName));
        }
    }

    /**
     * Callback parameters are attached only when the third argument is non-empty: event_name
     * carries the second argument and event_value carries the third.
     */
    public void onHPEvent(String event_type, String event_key, String event_name) {
        if (!NFString.IsNullOrEmpty(event_type)) {
            AdjustEvent adjustEvent = new AdjustEvent(event_type);
            if (!NFString.IsNullOrEmpty(event_name)) {
                NFDebug.LogD("nf_adjust_lib", event_name);
                adjustEvent.addCallbackParameter("event_name", event_key);
                adjustEvent.addCallbackParameter("event_value", event_name);
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    public void onIronSourceRevenueTrack(double revenue, String adNetwork, String adUnit, String place) {
        // Non-positive revenue is dropped. The amount is always reported in USD under the source
        // ironsource_sdk, and a null network, unit or placement is left unset.
        if (revenue > 0) {
            AdjustAdRevenue IronSourceAdRevenue = new AdjustAdRevenue("ironsource_sdk");
            IronSourceAdRevenue.setRevenue(revenue, "USD");
            if (adNetwork != null) {
                IronSourceAdRevenue.setAdRevenueNetwork(adNetwork);
            }
            if (adUnit != null) {
                IronSourceAdRevenue.setAdRevenueUnit(adUnit);
            }
            if (place != null) {
                IronSourceAdRevenue.setAdRevenuePlacement(place);
            }
            Adjust.trackAdRevenue(IronSourceAdRevenue);
        }
    }

    public void onRevenueEvent(String tKey, double r, String currencyCode) {
        // Example: token t1, 0.99 and USD is tracked as 0.99 USD. Zero revenue, an empty token or
        // a null currency drops the event.
        if (!NFString.IsNullOrEmpty(tKey) && r > 0 && null != currencyCode) {
            NFDebug.LogD("nf_adjust_lib", "RevenueEvent:" + tKey + " / " + currencyCode);
            AdjustEvent RevenueEvent = new AdjustEvent(tKey);
            RevenueEvent.setRevenue(r, currencyCode);
            Adjust.trackEvent(RevenueEvent);
        }
    }

    public void onRevenueEvent(String tKey, double r, String currencyCode, String sdk, String adNetwork,String adType) {
        // Same checks as the three-argument version; sdk, ad_network and ad_type are attached as
        // callback parameters exactly as given.
        if (!NFString.IsNullOrEmpty(tKey) && r > 0 && null != currencyCode) {
            NFDebug.LogD("nf_adjust_lib", "RevenueEvent:" + tKey + " / " + currencyCode);
            AdjustEvent RevenueEvent = new AdjustEvent(tKey);
            RevenueEvent.setRevenue(r, currencyCode);
            RevenueEvent.addCallbackParameter("sdk", sdk);
            RevenueEvent.addCallbackParameter("ad_network", adNetwork);
            RevenueEvent.addCallbackParameter("ad_type", adType);
            Adjust.trackEvent(RevenueEvent);
        }
    }

    public void onPayEvent(String tKey, String orderId) {
        // Both the mapped token and the order id must be non-empty, so a Pay event whose token key
        // is missing from the config is dropped.
        if (!NFString.IsNullOrEmpty(tKey) && !NFString.IsNullOrEmpty(orderId)) {
            NFDebug.LogD("nf_adjust_lib", " onPayEvent:" + tKey + " / " + orderId);
            AdjustEvent PayEvent = new AdjustEvent(tKey);
            PayEvent.addCallbackParameter("trans_id", orderId);
            Adjust.trackEvent(PayEvent);
        }
    }

}
