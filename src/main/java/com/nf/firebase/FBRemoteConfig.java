/*
 * Configures Firebase Remote Config from an XML defaults resource, fetches and activates the
 * server values, and passes them to the registered callback. initFirebaseRemoteConfig drives the
 * flow: it applies settings and defaults, registers ad entries straight from the XML, then starts
 * fetchWelcome. When that fetch succeeds, or its retries run out, it calls remoteConfig(false),
 * while live updates later call remoteConfig(true). remoteConfig routes each key by its name to
 * the ad manager, the user manager, the adapter manager or a notification, and gathers the rest as
 * FBCData for the callback. The getters read the active values, with fixed fallbacks when the
 * Firebase instance was never created.
 */
package com.nf.firebase;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.analytics.FBBase;
import com.nf.cinterface.CallBackFireBase;
import com.nf.entry.GameEntry;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class FBRemoteConfig extends FBBase {
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    /**
     * Counts failed fetches. It is only ever incremented, so the retry budget covers the whole
     * lifetime of this object.
     */
    private int mReconnectTimes = 0;
    /**
     * Passed to the settings as the fetch timeout in seconds.
     */
    protected int mReconnectTimeout = 60;//拉取超时时间
    /**
     * Static and shared by all instances; remoteConfig does nothing at all while it is null.
     */
    protected static CallBackFireBase mCallBack;//配置回调管理
    private static final String WELCOME_MESSAGE_KEY = "welcome_message";
    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";

    protected void initFirebaseRemoteConfig(int resId) {
        try {
            //FireBase 创建RemoteConfig
            boolean isTestToken = AppInfoUtil.GetResBool(R.bool.lib_firebase_config_token);//是否获取测试Token

            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();//获取FirebaseRemoteConfig
            //设置配置参数
            FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            if (NFDebug.IsDebug()) {
                // Only debug builds shorten the minimum fetch interval; other builds keep the
                // library default.
                configSettingsBuilder.setMinimumFetchIntervalInSeconds(10L);//10s强制请求 一次
            }
            FirebaseRemoteConfigSettings configSettings = configSettingsBuilder.setFetchTimeoutInSeconds(mReconnectTimeout)//拉取时间
                    .build();//设置配置
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig.setDefaultsAsync(resId);
            // Reads the same XML resource directly, so ad objects from the defaults are registered
            // before any fetch completes.
            remoteConfigByAutoAd(resId);
            fetchWelcome();

            if (isTestToken) {
                GetTestToken();
            }
        } catch (Throwable ex) {
            // Any failure is logged and also pushed to Firebase_Data_Log, where the crashlytics
            // module records it as an exception.
            NFDebug.LogE("mFirebaseRemoteConfig==" + mFirebaseRemoteConfig);
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
            ex.printStackTrace();
        }
    }

    protected void fetchWelcome() {
        //异步请求服务数据
        if (mFirebaseRemoteConfig != null) {
            // The listener is tied to mActivity, so the Tasks API drops it if that activity stops
            // before the fetch completes.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {//Fetch任务结束
                            if (task.isSuccessful()) {//获取数据成功
                                boolean updated = task.getResult();
                                NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Config params updated: ", NFDebug.LogStr(updated));
                                remoteConfig(false);
                            } else {//获取数据失败
                                // The counter is incremented before the check. Failures one to
                                // three each start a new fetch, and the fourth failure falls
                                // through to the active values, so there are at most four fetch
                                // attempts. The callback still runs in that case.
                                if (++mReconnectTimes <= 3) {
                                    fetchWelcome();
                                    NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed reconnect times ", NFDebug.LogStr(mReconnectTimes));
                                } else {
                                    NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed");
                                    remoteConfig(false);
                                }
                            }
                        }
                    });

            // On live updates, the new values are activated and remoteConfig(true) runs. That path
            // skips the ad, event, MoreGameList and app-update handling. The listener is added on
            // the first fetch only, so a retry returns here.
            if (mReconnectTimes > 0) {
                return;
            }
            mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onUpdate(ConfigUpdate configUpdate) {
                    NFDebug.LogD("nf_firebase_lib", "Updated keys: ", NFDebug.LogStr(configUpdate.getUpdatedKeys()));
                    // New values only become active once activate completes, so remoteConfig runs
                    // from its completion listener rather than directly.
                    mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            remoteConfig(true);
                        }
                    });
                }

                @Override
                public void onError(FirebaseRemoteConfigException error) {
                    NFDebug.LogD("nf_firebase_lib", "Updated onError: ", error.toString());
                }
            });
        }
    }

    protected void displayWelcomeMessage() {
        if (mFirebaseRemoteConfig != null) {
            String welcomeMessage = mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY);//获取到了string的配置参数的值

            boolean welcomeMessageCaps = mFirebaseRemoteConfig.getBoolean(WELCOME_MESSAGE_CAPS_KEY);//获取到了bool的配置参数的值

            NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig=" + getLongValue("arcade_value"));
        }
    }

    private void remoteConfigByAutoAd(int resId) {
        if (!GameEntry.Activity().ad_auto_config_list) return;
        // mActivity must already be set, because the XML is read through its resources.
        XmlResourceParser xmlResources = mActivity.getResources().getXml(resId);
        try {
            StringBuilder builder = new StringBuilder();
            // Each key tag's text is followed by =split= and each value tag's text by &split&, so
            // <key>a_ad_json</key><value>{}</value> becomes a_ad_json=split={}&split&.
            while (xmlResources.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlResources.getEventType() == XmlResourceParser.START_TAG) {
                    String tagName = xmlResources.getName();
                    if (tagName.equals("key")) {
                        builder.append(xmlResources.nextText());
                        builder.append("=split=");
                    }
                    if (tagName.equals("value")) {
                        builder.append(xmlResources.nextText());
                        builder.append("&split&");
                    }
                }
                xmlResources.next();
            }
            String[] strArray = builder.toString().split("&split&");
            for (String str : strArray) {
                String[] strs = str.split("=split=");
                // An entry with an empty value splits into one element, because String.split drops
                // trailing empty strings, so this length check skips it. Here the key only has to
                // contain _ad_json, not end with it.
                if (strs.length >= 2) {
                    if (strs[0].contains("_ad_json") && !TextUtils.isEmpty(strs[1])) {
                        GameEntry.AdManager().AddAdObject(strs[1]);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The parser is closed on every exit path, including parse errors.
            xmlResources.close();
        }
    }

    private void remoteConfig(boolean isUpdate) {
        if (mCallBack != null) {
            NFList<FBCData> mCidList = null;
            // When this resource flag is false, the list stays null and the callback receives
            // null.
            if (AppInfoUtil.GetResBool(R.bool.lib_firebase_auto_config_list)) {//自动存储
                mCidList = new NFList<>();
                Map<String, FirebaseRemoteConfigValue> mRemoteConfig = mFirebaseRemoteConfig.getAll();
                for (String mKey : mRemoteConfig.keySet()) {
                    String mValue = "";
                    int mSource = 0;
                    FirebaseRemoteConfigValue mRVal = mRemoteConfig.get(mKey);
                    if (mRVal != null) {
                        mValue = mRVal.asString();
                        mSource = mRVal.getSource();
                        NFDebug.LogD("nf_firebase_lib", "RemoteConfig key:", mKey, ", value:", mValue
                                ,", source:",NFDebug.LogSource(mSource));
                    } else
                        NFDebug.LogD("nf_firebase_lib", "RemoteConfig key:", mKey);
                    // star_favor_splash is pushed on both the fetch path and the live-update path.
                    // Any key not matched here becomes an FBCData entry, and when the value is
                    // null that entry has only its key set.
                    if (mKey.endsWith("_ad_json")) {//广告
                        if (!isUpdate)
                            GameEntry.AdManager().AddAdObject(mValue);
                    } else if (mKey.endsWith("_event_json")) {//事件统计
                        if (!isUpdate)
                            GameEntry.UserMgr().CheckRemoteConfig(mValue);
                    } else if (mKey.equals("MoreGameList")) {//更多游戏互推
                        if (!isUpdate)
                            GameEntry.Adapter().CheckHPMutualPush();
                    } else if (mKey.equals("star_favor_splash")) {
                        NFNotification.PushData("StarFavorSplash", "customize", mValue);
                    } else {
                        FBCData mD = new FBCData();
                        mD.mKey = mKey;
                        if (mRVal != null) {
                            mD.mSource = mSource;
                            mD.mDataType = NFString.CheckDataType(mKey);
                            mD.mValue = mValue;
                        }
                        mCidList.addData(mD);
                    }
                }
            }

            mCallBack.onCallBack(mCidList);
            if (!isUpdate) {
                // A value of 3 selects the app's own upgrade flow; any other value hands the
                // update to the GooglePlayCore_customMethod channel.
                if (FBBase.GetLongValue("app_update_long")==3) {//自定义更新
                    GameEntry.Activity().customUpgrade();
                } else {
                    NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate", null);
                }
            }
        }
    }

    @Override
    public long getLongValue(String mKey) {
        return getLongValue(mKey, 0);
    }

    @Override
    public long getLongValue(String mKey, long mDV) {
        // When a Firebase instance exists, mDV is ignored and Firebase's value for the key is
        // returned. Without one, InterstitialCd gives 300, BackToMainAd gives 1 and any other key
        // gives mDV.
        long mValue = mDV;
        if (mFirebaseRemoteConfig != null)
            mValue = mFirebaseRemoteConfig.getLong(mKey);
        else if (mKey.equals("InterstitialCd"))
            mValue = 300;
        else if (mKey.equals("BackToMainAd"))
            mValue = 1;
        return mValue;
    }

    @Override
    public double getDouble(String mKey) {
        if (mFirebaseRemoteConfig != null)
            return mFirebaseRemoteConfig.getDouble(mKey);
        // The float literal widens to 0.0 when Firebase was never set up.
        return 0f;
    }

    @Override
    public String getStrValue(String mKey) {
        if (mFirebaseRemoteConfig != null)
            return mFirebaseRemoteConfig.getString(mKey);
        return "";
    }

    public void GetTestToken() {
        // Passing true forces a fresh installation token instead of a cached one; the result is
        // only logged.
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(task->{
                    if (task.isSuccessful() && task.getResult() != null) {
                        NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Installation auth token: ",
                               task.getResult().getToken());
                    } else {
                        NFDebug.LogD("nf_firebase_lib", "FBRemoteConfig Unable to get Installation auth token");
                    }
                });
    }
}
