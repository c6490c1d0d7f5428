/*
 * Drives the framework side of an Activity: OnCreate stores the activity and callbacks, sets up
 * settings and adapters, and schedules staggered start-up messages on a main-looper Handler whose
 * handleMessage maps each code to an init routine, a pay or ad handler, or a splash change.
 * Lifecycle methods forward to ad, analytics and optional library adapters looked up by name, and
 * record a status number. A splash ImageView inflated by RenderView is shown and hidden directly
 * on the UI thread or through the handler. EnterBackground and showSplash use the lock time to
 * decide whether to request an open-app or interstitial ad over that splash. Other helpers open
 * URLs and web dialogs, show a loading overlay and build an update alert.
 */
package com.nf.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.VersionAdapter;
import com.nf.analytics.FBBase;
import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackAlert;
import com.nf.cinterface.CallBackObj;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.pay.PayBase;
import com.nf.permission.PermissionType;
import com.nf.permission.PermissionUtils;
import com.nf.share.ShareUtil;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.SystemPropertiesUtil;
import com.nf.view.PrivacyDialog2;
import com.nf.view.alertWindow.NFAlertWindow;

public class ActivityService extends VersionAdapter {
    /**
     * Runs on the looper it is given; myHandler passes the main looper, so every case below runs
     * on the UI thread and may touch views.
     */
    protected class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes without their own case reach default, where the activity's CBMessage and then
            // the ad library both see the message; listed codes such as the pay ones never reach
            // them.
            switch (msg.what) {
                case 1000:
                    GameEntry.Adapter().initPush();
                    break;
                case 1008:
                    GameEntry.ConfigService().findConfigErrorLog();
                    break;
                case 6602:
                // Both pay codes share this branch, and the message is dropped when no pay module
                // is registered.
                case 6603: {
                    PayBase payBase = GameEntry.Adapter().GetPayBase();
                    if (payBase != null)
                        payBase.myHandleMessage(msg);
                }
                break;
                case 6000:
                    GameEntry.Adapter().initHippoAnalytics();
                    break;
                case 6100:
                    GameEntry.Adapter().initGooglePlayCoreManager();
                    break;
                case 6200:
                    GameEntry.Adapter().initGooglePlayGames();
                    break;
                // Scheduled by OnCreate when the launch intent carries a push message id, so the
                // push library handles that data after start-up.
                case 6401: {
                    BaseAdapter baseAdapter = GameEntry.Adapter().GetBase("nf_fcm_lib");
                    if (baseAdapter != null)
                        baseAdapter.handlePushData(true);
                }
                break;
                case 6300:
                    GameEntry.Adapter().initBytePlus();
                    break;
                case 1003:
                    SetSplashVisible(false);
                    break;
                case 1002:
                    SetSplashVisible(true);
                    break;
                // The AdParam comes from showSplash(int,long) through SendMessageDelayed. Type 15
                // is set only when the star-favor splash adapter exists and is passed to that
                // module as a notification; any other type tries a configured ad and closes the
                // splash after 500 ms if ShowConfigAd returns false. The param is recycled in both
                // cases.
                case 1004: {
                    AdParam param = (AdParam) msg.obj;
                    if (param.mType == 15) {
                        NFNotification.PushData("StarFavorSplash", "ShowAd", null);
                    } else {
                        if (!GameEntry.AdManager().ShowConfigAd(param)) {
                            CloseSplash(500);
                        }
                    }
                    param.Recycle();
                }
                break;
                default:
                    if (mHandleMessage != null) {
                        mHandleMessage.onCallBack(msg);
                    }

                    AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
                    if (adBase != null) {
                        adBase.myHandleMessage(msg);
                    }
                    break;
            }
        }
    }


    /**
     * Zero means no splash image; RenderView applies an image only when this is non-zero.
     */
    protected int mSplashResId;
    Activity mActivity;
    /**
     * Whether mSplashResId has already been set on the image view; setSplashResId clears it so the
     * next showSplash loads the new image once.
     */
    boolean isSetSplash;
    PrivacyDialog2 mPrivacyDialog2;
    View mLoadingLayout;
    private ImageView mImageView = null;
    /**
     * Gate for showSplash(int,long) and EnterBackground, changed through setShowSplashStatus.
     */
    boolean mShowSplash = true;
    /**
     * Set while an external URL is being opened so EnterBackground skips the splash ad; OnResume
     * and a failed launch clear it.
     */
    boolean mOnStartActivityUrl = false;
    private CBMessage mHandleMessage;
    private CallBackObj mResumeCallBack;
    /**
     * True only when the interstitial place id resource is non-empty; without it
     * showSplash(int,long) does nothing after its first check.
     */
    boolean lib_ad_int_open = false;
    public boolean ad_auto_config_list = false;
    public boolean lib_open_show_loading = false;
    /**
     * 1 after resume (also the starting value), 2 after pause, 3 after stop.
     */
    private int mActivityStatus = 1;

    public int ActivityStatus() {
        return mActivityStatus;
    }

    public Activity GetActivity() {
        return mActivity;
    }

    /**
     * Must run before any method that uses mActivity. The delayed messages stagger start-up work:
     * push init at 1000 ms, config error log at 1500, analytics at 2000, BytePlus at 2500 and Play
     * Core at 3000.
     */
    public void OnCreate(Activity a, CBMessage handleMessage, CallBackObj resumeCallBack) {
        mActivity = a;
        mHandleMessage = handleMessage;
        mResumeCallBack = resumeCallBack;
        // A debug flag already switched on elsewhere is kept; otherwise the resource value
        // decides.
        if (!NFDebug.IsDebug())
            NFDebug.SetDebug(AppInfoUtil.GetResBool(R.bool.lib_debug));
        NFSetting.SetContext(mActivity.getApplication());
        AppInfoUtil.SetContext(mActivity.getApplication());
        GameEntry.Adapter().init(mActivity);
        GameEntry.RBI().Init();
        // When CheckNFLocation returns false, OnCompliance immediately resets the debug flag from
        // a system property, overriding the resource value set above.
        if (!GameEntry.Adapter().CheckNFLocation())
            OnCompliance();
        sendEmptyMessageDelayed(1000, 1000);
        sendEmptyMessageDelayed(1008, 1500);
        sendEmptyMessageDelayed(6000, 2000);
        sendEmptyMessageDelayed(6100, 3000);
        sendEmptyMessageDelayed(6300, 2500);
        if (!NFString.IsNullOrEmpty2(AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id))) {
            lib_ad_int_open = true;
        }
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null) {
            // A launch from a push notification: its data is handled one second later through code
            // 6401.
            if (extras.containsKey("google.message_id")) {
                sendEmptyMessageDelayed(6401, 1000);
            }
        }
        ad_auto_config_list = AppInfoUtil.GetResBool(R.bool.lib_ad_auto_config_list);
        lib_open_show_loading = AppInfoUtil.GetResBool(R.bool.lib_open_show_loading);
        // Observes the lifecycle of the whole process, not only this activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new NFLifecycleObserver());
    }

    public void OnCompliance() {
        // The system property decides debug logging both ways, replacing whatever OnCreate chose.
        if (SystemPropertiesUtil.DebugLogcat("debug.nf.show.app.logcat")) {
            NFDebug.SetDebug(true);
            LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
        } else {
            NFDebug.SetDebug(false);
        }
    }

    /**
     * Adds the main layout over the activity's content and keeps its imageView; an image is loaded
     * here only when a splash id was set beforehand, and the view ends hidden, so showSplash must
     * make it visible.
     */
    public void RenderView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // center
        params.gravity = Gravity.CENTER_HORIZONTAL;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        try {
            View contentView = inflater.inflate(R.layout.nf_main_activity, null);
            if (contentView != null) {
                mActivity.addContentView(contentView, params);
                mImageView = mActivity.findViewById(R.id.imageView);
                if (mImageView != null) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (mSplashResId != 0) {
                    if (mImageView != null) {
                        isSetSplash = true;
                        mImageView.setImageResource(mSplashResId);
                    }
                }
            }
        } catch (Exception e) {
            // If inflation fails, mImageView may stay null, and then every splash method does
            // nothing.
            NFDebug.LogE("nf_common_lib", "set main activity error:" + e.getMessage());
        }
        //默认直接隐藏引导层
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper, so delayed messages run on the UI thread whichever thread sends
     * them.
     */
    protected Handler myHandler = new MyHandler(Looper.getMainLooper());

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (myHandler != null) {
            myHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (myHandler != null) {
            myHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Uses a pooled Message and delivers obj as msg.obj, which code 1004 casts to AdParam.
     */
    public void SendMessageDelayed(int what, Object obj, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        sendMessageDelayed(msg, delayMillis);
    }

    public void removeMessages(int what) {
        if (myHandler != null) {
            myHandler.removeMessages(what);
        }
    }

    //生命周期
    public void OnResume() {
        mActivityStatus = 1;
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if (adBase != null) {
            adBase.onResume();
        }
        GameEntry.RBI().onResume();
        // Returning to the app ends the suppression of the splash ad that StartActivityUrl set up.
        if (mOnStartActivityUrl) {
            mOnStartActivityUrl = false;
        }
        BaseAdapter googlePlayGames = GameEntry.Adapter().GetBase("nf_google_play_games_lib");
        if (googlePlayGames != null) {
            googlePlayGames.onResume();
        }

        BaseAdapter starFavor = GameEntry.Adapter().GetBase("nf_star_favor_splash");
        if (starFavor != null) {
            starFavor.onResume();
        }
    }

    public void OnPause() {
        mActivityStatus = 2;
        AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if (adBase != null) {
            adBase.onPause();
        }

        GameEntry.RBI().onPause();
        BaseAdapter starFavor = GameEntry.Adapter().GetBase("nf_star_favor_splash");
        if (starFavor != null) {
            starFavor.onPause();
        }
    }

    public void OnStop() {
        mActivityStatus = 3;
    }

    /**
     * Keeps the screen on while this window is shown; an exception is pushed as a log notification
     * instead of being thrown.
     */
    public void OnAttachedToWindow() {
        try {
            if (mActivity.getWindow() != null) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    public void OnNewIntent(final Intent intent) {
        BaseAdapter fcm = GameEntry.Adapter().GetBase("nf_fcm_lib");
        if (fcm != null) {
            fcm.onNewIntent(intent);
        }
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the update request code is forwarded to the Play Core adapter; other codes skip it.
        NFDebug.LogD("nf_common_lib", "OnActivityResult requestCode:", NFDebug.LogStr(requestCode), ";resultCode:", NFDebug.LogStr(resultCode));
        switch (requestCode) {
            case PermissionType.UPDATE_REQUEST_CODE: {
                BaseAdapter core = GameEntry.Adapter().GetBase("nf_google_play_core_lib");
                if (core != null) {
                    core.onActivityResult(requestCode, resultCode, data);
                }
            }
            break;
            default:
                break;
        }
        // Play Games receives every result, whatever the request code, the update's included.
        BaseAdapter googleplay = GameEntry.Adapter().GetBase("nf_google_play_games_lib");
        if (googleplay != null) {
            googleplay.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void OnDestroy() {
        // Any exception from the ad library's destroy is reported through a notification rather
        // than passed on.
        try {
            NFDebug.LogD("app onDestroy");
            AdBase adBase = GameEntry.Adapter().GetAdBase("nf_ad_lib");
            if (adBase != null) {
                adBase.onDestroy();
            }
            NFNotification.PushData("Firebase_Data_Log", "LogNormal", "ActivityService OnDestroy");
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    //封装通用方法
    public void setSplashResId(int resId) {
        isSetSplash = false;
        mSplashResId = resId;
    }

    //对外开放方法
    public void showSplash(int enterTime, long lockTime) {
        // Picks the ad type: 7 (open-app, splash place id) by default, 14 (interstitial place id)
        // when the open-splash flag is off, and 15 whenever the star-favor adapter exists, keeping
        // the place id already chosen. The request is posted as code 1004, 800 ms after the splash
        // is shown.
        if (!mShowSplash) {
            return;
        }
        if (lib_ad_int_open) {
            //判断锁屏时长是否达到展示开屏广告的条件
            boolean openAD = isShowSplashAd(lockTime);
            //默认为开屏广告类型，如果是插屏则改变类型
            int openAdType = 7;
            String placeId = AppInfoUtil.GetResStr(R.string.lib_ad_splash_place_id);
            boolean openApp = AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash);
            if (!openApp) {
                openAdType = 14;
                placeId = AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id);
            }
            if (openAD) {
                showSplash();
                BaseAdapter base = GameEntry.Adapter().GetBase("nf_star_favor_splash");
                if (base != null) {
                    openAdType = 15;
                }
                AdParam param = AdParam.Create();
                param.mCpPlaceId = placeId;
                param.mType = openAdType;
                param.mValue = 0;
                SendMessageDelayed(1004, param, 800);
            }
        }
    }

    /**
     * On the UI thread, loads the image only the first time after a new id, then shows the splash.
     */
    public void showSplash() {
        if (mImageView != null) {
            mActivity.runOnUiThread(() -> {
                if (!isSetSplash) {
                    isSetSplash = true;
                    mImageView.setImageResource(mSplashResId);
                }
                SetSplashVisible(true);
            });
        }
    }

    public void closeSplash() {
        if (mImageView != null) {
            mActivity.runOnUiThread(() -> SetSplashVisible(false));
        }
    }

    public void CloseSplash(long ms) {
        // Schedules closing only while the splash is visible, reading the visibility on the
        // calling thread.
        if (mImageView != null && mImageView.getVisibility() == View.VISIBLE)
            sendEmptyMessageDelayed(1003, ms);
    }

    public void SetSplashVisible(boolean visible) {
        if (mImageView != null) {
            if (visible) {
                NFDebug.LogD("nf_common_lib", "Show ImageView");
                mImageView.setVisibility(View.VISIBLE);
            } else {
                NFDebug.LogD("nf_common_lib", "Close ImageView");
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setShowSplashStatus(boolean open) {
        mShowSplash = open;
    }

    public void showSplashAndResId(int resId) {
        setSplashResId(resId);
        showSplash();
    }

    /**
     * Returns early, skipping the resume callback too, when ads are blocked or no ad library is
     * registered. With the open-splash flag on, an open-app ad (type 7) is requested at once
     * rather than through the handler, and the splash closes after 500 ms when none is shown; with
     * it off, showSplash(int,long) takes the interstitial path.
     */
    public void EnterBackground(long lockTime) {
        if (GameEntry.UserMgr().GetAdBlockingStatus()) {
            NFDebug.LogD("nf_common_lib", "检查到去广告状态");
            return;
        }
        AdBase base = GameEntry.Adapter().GetAdBase("nf_ad_lib");
        if (base == null)
            return;
        if (mShowSplash && !mOnStartActivityUrl) {
            boolean open_app_ad = AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash);
            if (open_app_ad) {
                boolean openAD = isShowSplashAd(lockTime);
                if (openAD) {
                    showSplash();
                    AdParam param = AdParam.Create();
                    param.mCpPlaceId = AppInfoUtil.GetResStr(R.string.lib_ad_splash_place_id);
                    param.mType = 7;
                    param.mValue = 0;
                    if (!GameEntry.AdManager().ShowConfigAd(param)) {
                        CloseSplash(500);
                    }
                    param.Recycle();
                }
            } else {
                showSplash(2, lockTime);
            }
        }
        // Runs whether or not a splash was shown, but never after the early returns above.
        if (mResumeCallBack != null) {
            mResumeCallBack.onCallBack(null);
        }
    }

    /**
     * The threshold defaults to 1000 and is replaced by the remote lock_screen_time_double value
     * times 1000 unless that value is 0. Example: 2.5 gives 2500, so lockTime 2000 returns false
     * and 2500 returns true.
     */
    public boolean isShowSplashAd(long lockTime) {
        long lockScreenTime = 1000;
        double lockScreenTimeDouble = FBBase.GetDouble("lock_screen_time_double");
        if (lockScreenTimeDouble != 0) {
            lockScreenTime = (long) (lockScreenTimeDouble * 1000);
        }
        return lockTime >= lockScreenTime;
    }

    @Deprecated
    public void SetEnterBackground(boolean enable) {
        SetNotEnterBackground(enable);
    }

    /**
     * Only stored here and read back by GetNotEnterBackground.
     */
    private boolean mIsNotEnterBackground = false;

    public void SetNotEnterBackground(boolean enable) {
        mIsNotEnterBackground = enable;
    }

    public boolean GetNotEnterBackground() {
        return mIsNotEnterBackground;
    }

    /**
     * Inflates and adds the overlay on the first call; later calls make that same view visible
     * again, so it is added to the content at most once.
     */
    public void ShowLoadingView(){
        if(mActivity==null){
            return;
        }
        mActivity.runOnUiThread(()->{
            if(mLoadingLayout==null){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // center
                params.gravity = Gravity.CENTER_HORIZONTAL;
                mLoadingLayout = LayoutInflater.from(mActivity).inflate(R.layout.nf_ad_loading_activity, null);
                if (mLoadingLayout != null) {
                    mActivity.addContentView(mLoadingLayout, params);
                }
            }else{
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides rather than removes the overlay, so ShowLoadingView can reuse it.
     */
    public void HideLoadingView(){
        if(mActivity==null){
            return;
        }
        mActivity.runOnUiThread(()->{
            if(mLoadingLayout!=null){
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /*******
     * 通用方法
     ********/
    public boolean CheckPermission(String permission) {
        return PermissionUtils.checkSelfPermission(mActivity, permission);
    }

    public String GetShareFilePath() {
        return ShareUtil.GetShareFilePath(mActivity);
    }

    public void StartActivityUrl(String url) {
        // Set before the launch so that leaving the app for the browser does not trigger the
        // splash ad in EnterBackground; it is cleared below only when no app can handle the URL.
        mOnStartActivityUrl = true;
        mActivity.runOnUiThread(() -> {
            // Caught inside the runnable, which runs later when the call comes from another thread.
            try {
                Uri uri = Uri.parse(url);
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (android.content.ActivityNotFoundException anfe) {
                mOnStartActivityUrl = false;
                NFDebug.LogE("goto url error");
            }
        });
    }

    /**
     * The dialog comes from GameEntry once and is reused until the user confirms, which drops it
     * so the next call fetches a new one.
     */
    public void OpenWebViewUrl(String url) {
        try {
            mActivity.runOnUiThread(() -> {
                if (mPrivacyDialog2 == null) {
                    mPrivacyDialog2 = GameEntry.PrivacyDialog2();
                }
                mPrivacyDialog2.ShowDialog(mActivity, url, new CallBackAlert() {
                    @Override
                    public void onClickSure() {
                        mPrivacyDialog2 = null;
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            });
        } catch (android.content.ActivityNotFoundException anfe) {
            NFDebug.LogE("Open WebView  url error");
            StartActivityUrl(url);
        }
    }


    /*****
     * 自定义方法
     * ****/
    protected void showAdInspector() {
    }
    /**
     * Does nothing unless debug is on; a layout without the button is ignored.
     */
    public void SetInspectorButton(boolean show) {
        if (NFDebug.IsDebug()) {
            mActivity.runOnUiThread(() -> {
                Button button = mActivity.findViewById(R.id.showAdInspector);
                if (button != null) {
                    if (show) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void customUpgrade() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customUpgradeAlert();
            }
        });
    }

    /**
     * Builds the alert from the remote JSON string app_update_info, reading url, title, content,
     * sureBtnTitle, cancelTitle and forceUpdate, which is passed to onlyBtn. The sure button keeps
     * the alert open (sureClose false) and opens the url, while cancel closes it. Any parse or
     * read failure is logged and no alert is shown.
     */
    private void customUpgradeAlert() {
        final String upgrade = FBBase.GetStrValue("app_update_info");
        try {
            JSONObject object = JSONObject.parseObject(upgrade);
            final String url = object.getString("url");
            NFAlertWindow.NFAlertBuilder alertBuilder = new NFAlertWindow.NFAlertBuilder()
                    .title(object.getString("title"))
                    .content(object.getString("content"))
                    .context(mActivity)
                    .sureBtnTitle(object.getString("sureBtnTitle"))
                    .cancelBtnTitle(object.getString("cancelTitle"))
                    .onlyBtn(object.getBooleanValue("forceUpdate"))
                    .sureClose(false)
                    .cancelClose(true)
                    .callBackAlert(new CallBackAlert() {
                        @Override
                        public void onClickSure() {
                            if (!TextUtils.isEmpty(url)) {
                                // Goes through GameEntry.Activity() rather than this instance, so
                                // the URL flag is set on whichever service GameEntry returns.
                                GameEntry.Activity().StartActivityUrl(url);
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            NFAlertWindow.ShowCustomAlert(alertBuilder);
        } catch (Exception e) {
            NFDebug.LogE("app upgrade info is error");
        }
    }
}
