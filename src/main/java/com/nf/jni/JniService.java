/*
 * Static entry points that turn string commands and event calls into messages pushed through
 * NFNotification channels, calls into the GameEntry services, and calls on the JniBase delegate
 * when one is registered. customMethod() dispatches on a method name, often parsing the data
 * string as JSON, and then also forwards the same pair to the delegate. customMethodByString() is
 * its counterpart that returns a string, consulting the delegate only for names it does not
 * handle. onEventCount() sends one event to several analytics channels from a single parameter
 * bundle. The ad, payment and permission methods route to GameEntry services or the delegate.
 */
package com.nf.jni;

import android.app.Activity;
import android.text.TextUtils;

import com.nf.base.CMPBase;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.pay.PayBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceThemis;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.nf.util.ScreenUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {
    /**
     * Set to true by InitGame() and never reset in this class.
     */
    public static boolean InitGameFished;

    public static boolean IsDebug() {
        return NFDebug.IsDebug();
    }

    public static void InitGame() {
        InitGameFished = true;
        NFDebug.LogD("nf_common_lib", "InitGame");
    }

    /**
     * Does nothing beyond logging when no delegate is registered.
     */
    public static void InitSdk(int sdk) {
        NFDebug.LogD("nf_common_lib", "InitSdk");
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().InitSdk(sdk);
        }
    }

    /**
     * Any JSONException thrown by a case is caught and logged, and it jumps past the delegate
     * forwarding at the end, so a malformed payload never reaches the delegate.
     */
    public static void customMethod(String method, String data) {
        try {
            // method must be non-null for the string switch; a name with no case does nothing here
            // and is still forwarded to the delegate.
            switch (method) {
                case "MoreGame":
                    NFNotification.PushData("HPMutual", "MoreGame", null);
                    break;
                case "SubmitScore":
                    // SubmitScore needs "type_int" and "score_long" in data, e.g.
                    // {"type_int":1,"score_long":500} pushes getLeaderBoardId(1), 500 and an empty
                    // callBackName.
                    JSONObject scoreJsonObject = new JSONObject(data);
                    String leaderboardId = "";
                    String callBackName = "";
                    if(JniBase.getDelegate()!=null){
                        // Without a delegate, leaderboardId stays "" and callBackName is never
                        // read, but the score is still pushed.
                        leaderboardId =JniBase.getDelegate().getLeaderBoardId(scoreJsonObject.getInt("type_int"));
                        if (scoreJsonObject.has("callBackName")) {
                            callBackName = scoreJsonObject.getString("callBackName");
                        }
                    }
                    NFNotification.PushData("GPGames_customMethod", "SubmitScore", leaderboardId, scoreJsonObject.getLong("score_long"), callBackName);
                    break;
                case "LeaderboardScores":
                    JSONObject jsonObj = null;
                    String targetLeaderboardId = null;
                    // An empty data string, a missing "type_int", no delegate, or a delegate
                    // returning "" all leave the id empty and select showAllLeaderboards.
                    if (!NFString.IsNullOrEmpty(data) ) {
                        jsonObj = new JSONObject(data);
                        if( jsonObj.has("type_int")){
                                 if(JniBase.getDelegate()!=null){
                                    targetLeaderboardId =JniBase.getDelegate().getLeaderBoardId(jsonObj.getInt("type_int"));
                            }
                        }
                    }
                    if ( NFString.IsNullOrEmpty(targetLeaderboardId) ) {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showAllLeaderboards");
                    } else {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showLeaderboard", targetLeaderboardId);
                    }
                    break;
                case "LoadTopScores":
                    JSONObject loadTopScoresObj = null;
                    // In this and the following JSON-carrying cases, empty data passes a null
                    // object on, while text that is not valid JSON throws and is caught below.
                    if (!NFString.IsNullOrEmpty(data))
                        loadTopScoresObj = new JSONObject(data);

                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadTopScores", loadTopScoresObj);
                    break;
                case "GetLeaderboardPlayIcon":
                    JSONObject playImgObj = null;
                    if (!NFString.IsNullOrEmpty(data))
                        playImgObj = new JSONObject(data);

                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "getLeaderboardPlayIcon", playImgObj);
                    break;
                case "LoadCurrentPlayerScore":
                    JSONObject currentScoreObj = null;
                    if (!NFString.IsNullOrEmpty(data))
                        currentScoreObj = new JSONObject(data);
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadCurrentPlayerScore", currentScoreObj);
                    break;
                case "LoadPlayerCenteredScores":
                    JSONObject personalScoreObj = null;
                    if (!NFString.IsNullOrEmpty(data))
                        personalScoreObj = new JSONObject(data);
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadPlayerCenteredScores", personalScoreObj);
                    break;
                case "ShowSavedGamesUI":
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ShowSavedGamesUI");
                    break;
                case "WriteSnapshot":
                    JSONObject writeSnapshotObj = null;
                    if (!NFString.IsNullOrEmpty(data))
                        writeSnapshotObj = new JSONObject(data);
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "WriteSnapshot", writeSnapshotObj);
                    break;
                case "ResolvedSnapshot":
                    JSONObject resolvedSnapshotObj = null;
                    if (!NFString.IsNullOrEmpty(data))
                        resolvedSnapshotObj = new JSONObject(data);
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ResolvedSnapshot", resolvedSnapshotObj);
                    break;
                case "LoadSnapshot":
                    JSONObject loadSnapshotObj = null;
                    if (!NFString.IsNullOrEmpty(data))
                        loadSnapshotObj = new JSONObject(data);
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "LoadSnapshot", loadSnapshotObj);
                    break;
                case "GotoReview":
                    NFNotification.PushData("GooglePlayCore_customMethod", "GotoReview", data);
                    break;
                case "LogException":
                    // The text is wrapped in a new Exception so the receiver gets a Throwable; its
                    // stack trace points here, not to where the text came from.
                    NFNotification.PushData("Firebase_Data_Log", "LogException", new Exception(data));
                    break;
                case "LogExceptionStr":
                    NFNotification.PushData("Firebase_Data_Log", "LogExceptionStr", data);
                    break;
                case "LogPerfStart":
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStart", data);
                    break;
                case "LogPerfStop":
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStop", data);
                    break;
                case "LogNormal":
                    NFNotification.PushData("Firebase_Data_Log", "LogNormal", data);
                    break;
                case "Personal":
                    NFNotification.PushData("Ohayoo", "Personal", data);
                    break;
                case "RealName":
                    NFNotification.PushData("Ohayoo", "RealName", data);
                    break;
                case "LocalNotification":
                    JSONObject params = new JSONObject(data);
                    // Needs "title", "content" and "time_long"; any missing key throws and the
                    // call is only logged.
                    NFNotification.PushData("LocalNotification", "ShareText", params.getString("title"), params.getString("content"), params.getLong("time_long"));
                    break;
                // ExitGame and CopyTextToClipboard do nothing here and reach only the delegate.
                case "ExitGame":
                    break;
                case "CopyTextToClipboard":
                    break;
                case "ShowSplashStatus":
                    // Boolean.parseBoolean yields true only for "true" in any letter case; any
                    // other text, including null, gives false.
                    GameEntry.Activity().setShowSplashStatus(Boolean.parseBoolean(data));
                    break;
                case "checkSubs":
                    final PayBase payBase = GameEntry.Adapter().GetPayBase();
                    if (payBase != null) {
                        payBase.CheckSubscribeState();
                    }
                    break;
                case "AdBlocking":
                    // An empty string leaves the ad-blocking status unchanged; data must be
                    // non-null.
                    if (data.length()>0) {
                        GameEntry.UserMgr().SetAdBlockingStatus(Boolean.parseBoolean(data));
                    }
                    break;
                case "ShowAutoDialog":
                    NFNotification.PushData("LocalNotificationByObj", "ShowAutoDialog", new JSONObject(data));
                    break;
                case "GotoAutoPermission":
                    NFNotification.PushData("LocalNotificationByObj", "GotoAutoPermission", new JSONObject(data));
                    break;
                case "PrivacyPolicy": {
                    if(GameEntry.ConfigService() != null){
                        String url = null;
                        // "subscribe" is tested before "privacy", so data containing both opens
                        // the subscribe URL; containing neither leaves url null and nothing opens.
                        if(data.contains("subscribe")) {
                            url = GameEntry.ConfigService().GetOtherString("lib_subscribe_url");
                        } else if (data.contains("privacy")) {
                            url = GameEntry.ConfigService().GetOtherString("lib_privacy_policy");
                        }
                        if (!TextUtils.isEmpty(url)) {
                            GameEntry.Activity().OpenWebViewUrl(url);
                        }
                    }
                    break;
                }
                case "CMPPolicy": {
                    // A null lookup result skips the case; "request" is tested before "reset" in
                    // the same way.
                    CMPBase cmpBase = (CMPBase)GameEntry.Adapter().GetBase("nf_google_cmp_lib");
                    if (cmpBase != null) {
                        if (data.contains("request"))
                            cmpBase.requestConsentInfoUpdate(GameEntry.Activity().GetActivity(), 1, null);
                        else if (data.contains("reset"))
                            cmpBase.reset();
                    }
                    break;
                }
            }

            // Runs after every case that did not throw, including those already handled above, so
            // the delegate sees each command too.
            if(JniBase.getDelegate()!=null){
                JniBase.getDelegate().customMethod(method,data);
            }
        } catch (JSONException e) {
            NFDebug.LogE("nf_common_lib", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * Unlike customMethod(), JSONException propagates to the caller, and the delegate is asked
     * only in the default branch.
     */
    public static String customMethodByString(String method, String data) throws JSONException {
        String str = "";
        switch (method) {
            case "GetAppVersion":
                str = getAppVersion();
                break;
            case "GetShareFilePath":
                str = GameEntry.Activity().GetShareFilePath();
                break;
            case "ExitGame":
                // Returns the pushed object's text directly, bypassing str.
                return NFNotification.PushGetObject(method, data).toString();
            case "PrivacyPolicy": {
                // With no config service, or with data naming neither link, the result is an empty
                // string.
                if(GameEntry.ConfigService() != null) {
                    String url = "";
                    if(data.contains("subscribe")) {
                        url = GameEntry.ConfigService().GetOtherString("lib_subscribe_url");
                    } else if (data.contains("privacy")) {
                        url = GameEntry.ConfigService().GetOtherString("lib_privacy_policy");
                    }
                    str = url;
                }
                break;
            }
            case "GetDeviceLevel": {
                Activity activity = GameEntry.Activity().GetActivity();
                // The level is returned as decimal text whatever its value; only the three known
                // levels are logged.
                int deviceLevel = DeviceThemis.judgeDeviceLevel(activity);
                switch (deviceLevel) {
                    case DeviceThemis.DEVICE_LEVEL_HIGH:
                        NFDebug.LogD("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
                        break;
                    case DeviceThemis.DEVICE_LEVEL_MID:
                        NFDebug.LogD("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
                        break;
                    case DeviceThemis.DEVICE_LEVEL_LOW:
                        NFDebug.LogD("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");
                        break;
                }
                str = "" + deviceLevel;
                break;
            }
            case "CMPPolicy": {
                CMPBase cmpBase = (CMPBase)GameEntry.Adapter().GetBase("nf_google_cmp_lib");
                // "Obtained" needs a CMP base, "consentStatus" in data and obtained consent; any
                // missing condition gives "0".
                if (cmpBase != null && data.contains("consentStatus") && cmpBase.isObtained() )
                    str = "Obtained";
                else
                    str = "0";
                break;
            }
            case "CheckRomHadAutoStart": {
                return NFNotification.PushGetObject("LocalNotificationByObj", "CheckRomHadAutoStart", data).toString();
            }
            case "CheckPermission": {
                // Expects data like {"permission":"..."}; a missing key throws to the caller.
                JSONObject params = new JSONObject(data);
                String permission = params.getString("permission");
                return CheckPermission(permission) ? "true" : "false";
            }
            default:
                // With no delegate, unknown names return "".
                if (JniBase.getDelegate() != null) {
                    str = JniBase.getDelegate().customMethodByString(method,data);
                }
                break;
        }
        return str;
    }

    /**
     * Exactly one route is taken: the delegate when registered, otherwise a direct push to the
     * sender channel.
     */
    public static void customMethod(String sender,String msgName,String data) {
        if(JniBase.getDelegate()!=null){
            JniBase.getDelegate().customMethod(sender,msgName,data);
        } else {
            NFNotification.PushData(sender, msgName, data);
        }
    }

    public static String customMethodByString(String sender,String msgName,String data){
        if(JniBase.getDelegate()!=null){
            return JniBase.getDelegate().customMethodByString(sender,msgName,data);
        }else{
            return NFNotification.PushGetString(sender,msgName,data);
        }
    }

    /**
     * Reports whether ScreenUtil finds a notch on the current activity's screen.
     */
    public static boolean isIphoneX() {
        return ScreenUtil.hasNotchInScreen(GameEntry.Activity().GetActivity());
    }

    public static boolean IsPad() {
        return AppInfoUtil.IsPad(GameEntry.Activity().GetActivity());
    }

    public static String getChannel() {
        return AppInfoUtil.GetChannelId();
    }

    public static String getAppVersion() {
        return AppInfoUtil.getVersionName();
    }

    /**
     * param must be non-null; an empty string skips parsing, leaving an empty bundle and a null
     * JSON object.
     */
    public static void onEventCount(String eventName, String param) throws JSONException {
        NFBundle bundle = NFBundle.Create();
        JSONObject json = null;
        boolean isShuShu = false;
        if (!param.isEmpty()) {
            json = new JSONObject(param);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
            String key = iterator.next();
            // getString converts non-string values to text, e.g. {"level":3} puts "3" in the
            // bundle.
            String value = json.getString(key);
            // ShuShu 标记只决定是否上报到 ShuShu，不放入参数
            if(key.contains("ShuShu") && value.contains("true")){
                // Both tests match substrings, so {"isShuShu":"true","level":"3"} sets the flag
                // and bundles only level, while {"ShuShu":"false"} puts that pair into the bundle.
                isShuShu = true;
                }
                else
                bundle.putBundle(key, value);
             }
        }

        // 事件
        if (GameEntry.FBBase() != null)
            GameEntry.FBBase().OnEvent(eventName, bundle);

        // gameAnalytics
        NFNotification.PushData("GameAnalytics", "LogEvent_NFBundle", eventName, bundle);

        // AppsFlyer
        NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", eventName, bundle);
        // The same bundle goes to two AppsFlyer channels, then to TalkingData.
        NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", eventName, bundle);

        // TalkingData
        NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", eventName, bundle);

        // Byte
        NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", eventName, json);

        //shuShu
        if( isShuShu )
                NFNotification.PushData("ShuShuOnEvent", "LogEvent_NFBundle", eventName, bundle);

        // levelEnd 事件通知
        if( eventName.equals("level_end") ){
            // Only an exact "level_end" name triggers this.
            GameEntry.RBI().levelEnd();
        }


        if(JniBase.getDelegate()!=null){
            JniBase.getDelegate().onEventCount(eventName,bundle);
        }

        // The bundle is recycled last, after every channel and the delegate have received it.
        bundle.recycle();
    }

    /**
     * Sets the property on FBBase when present and always pushes it to BytePlusEvent.
     */
    public static void onEventUserProperty(String key, String value) {
        if (GameEntry.FBBase() != null)
            GameEntry.FBBase().SetUserProperty(key, value);
        // Byte
        NFNotification.PushData("BytePlusEvent", "UserProperty", key, value);
    }

    public static void toPay(int goodId, int orderId) {
        PayBase payLogic = GameEntry.Adapter().GetPayBase();
        if (payLogic != null) {
            // With pay library 1, orderId 1 buys in-app, 2 buys a subscription and any other value
            // buys nothing; other libraries ignore orderId.
            if (payLogic.mPayLibIdx == 1) {
                if (orderId == 1) payLogic.PurchaseInApp(goodId);
                else if (orderId == 2) payLogic.PurchaseSubs(goodId);
            } else
                payLogic.PurchaseInAppOreSubs(goodId);
        }

        // The delegate is called as well, regardless of which purchase ran above.
        if(JniBase.getDelegate()!=null){
            JniBase.getDelegate().toPay(goodId,orderId);
        }
    }

    /**
     * Does nothing when no delegate is registered.
     */
    public static void UnitySendMessage(String sender,String msgName,String data) {
        if(JniBase.getDelegate()!=null){
            JniBase.getDelegate().UnitySendMessage(sender,msgName,data);
        }
    }

    public static void logException(Throwable e) {
        NFNotification.PushData("Firebase_Data_Log", "LogException", e);
    }

    public static void onLoadAd(int id, String idStr) {
        GameEntry.AdManager().onLoadAd(id, idStr);
    }

    public static boolean checkAd(int id, String idStr) {
        return GameEntry.AdManager().checkAd(id, idStr);
    }

    public static void showAd(int id, String idStr) {
        // The delegate handles the ad only when registered with IsShowAdCustomize set; otherwise
        // the ad manager does.
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            JniBase.getDelegate().showAD(id, idStr);
        } else {
            GameEntry.AdManager().showAd(id, idStr);
        }
    }

    public static void showAd(int id, String idStr, int px, int py) {
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            JniBase.getDelegate().showAD(id, idStr, px, py);
        } else {
            GameEntry.AdManager().showAd(id, idStr, px, py);
        }
    }

    /**
     * Always goes to the ad manager, even when showAd() routed to the delegate.
     */
    public static void closeAd(int id) {
        GameEntry.AdManager().closeAd(id);
    }

    public static void OnLoadConfigAd(String idStr) {
    }

    public static void ShowConfigAd(String idStr) {
        GameEntry.AdManager().ShowConfigAd(idStr);
    }

    public static void CloseConfigAd(String idStr) {
        GameEntry.AdManager().CloseConfigAd(idStr);
    }

    public static boolean CheckConfigAd(String idStr) {
        return GameEntry.AdManager().CheckConfigAd(idStr);
    }

    /**
     * Delegates to the game activity's CheckPermission with the permission text as given.
     */
    public static boolean CheckPermission(String per_request) {
        return GameEntry.Activity().CheckPermission(per_request);
    }
}
