/*
 * Checks Google Play for an app update and, when one is available and its update type is allowed,
 * starts the Play in-app update flow on the given activity. update() chooses the flow type from
 * the remote config key "app_update_long" and returns early when a flexible flow is due but the
 * local setting of the same name is already set. onActivityResult() receives the flow's outcome
 * and sets that local setting after a flexible flow that did not succeed. The field mAppUpdateType
 * is shared by both methods and by the asynchronous success listener, so the last update() call
 * decides the type that onActivityResult() checks.
 */
package com.nf.google.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nf.analytics.FBBase;
import com.nf.notification.NFNotification;
import com.nf.permission.PermissionType;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

/**
 * 谷歌应用内更新检测类
 */

public class NFUpdate{
    /**
     * Flow type chosen by the most recent update() call; it is read later by the success listener
     * and by onActivityResult().
     */
    private int mAppUpdateType;

    /**
     * Returns before the Play callback runs; the update check and any flow start happen later in
     * the success listener.
     */
    public void update(Activity activity ) {
        mAppUpdateType = AppUpdateType.FLEXIBLE;

        //远程配置为2时使用“IMMEDIATE”模式。
        long severType = FBBase.GetLongValue("app_update_long");
        // A remote value of 2 selects IMMEDIATE; any other value, e.g. 0 or 1, keeps FLEXIBLE.
        if( severType == 2 ) {
            mAppUpdateType = AppUpdateType.IMMEDIATE;
        }
        // The local flag only suppresses flexible flows, so an IMMEDIATE flow chosen from remote
        // config is still requested after a flexible one failed.
        if( mAppUpdateType ==  AppUpdateType.FLEXIBLE  && NFSetting.GetBool("app_update_long")) {
            //灵活更新流程曾经未完成，不再提示
        } else {

        //创建管理器。
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        //获取应用程序更新信息，成功时检查是否可以开始更新流程。
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // The listener reads the field when it runs, not when update() was called.
                String info = "appUpdateInfo.updateAvailability() ="+appUpdateInfo.updateAvailability()+";mAppUpdateType="+mAppUpdateType;
                NFDebug.LogD("nf_google_play_core_lib", info);

                // The same text also goes to the "Firebase_Data_Log" channel as a normal log
                // entry.
                NFNotification.PushData("Firebase_Data_Log", "LogNormal",
                        info);

                //有可用更新，并且允许当前的更新类型（重大更新或灵活更新）。
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(mAppUpdateType)  ) {
                    //这里是请求更新
                    NFDebug.LogD("nf_google_play_core_lib",  "Request the update."+appUpdateInfo.updateAvailability());

                    // If the intent cannot be sent, the stack trace is printed and nothing is
                    // retried or flagged.
                    try {
                        // The outcome reaches the activity with UPDATE_REQUEST_CODE, and the
                        // activity is expected to pass it on to onActivityResult() here.
                        appUpdateManager.startUpdateFlowForResult (
                                appUpdateInfo,
                                //[mAppUpdateType]参数。指示使用哪种更新流程。
                                mAppUpdateType,
                                //用于处理结果的当前活动
                                activity,
                                //请求代码回传到活动
                                PermissionType.UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 通过活动.onactivityresult()接收更新流程的结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果结果不是-1，更新流程就失败了
        NFDebug.LogD("nf_google_play_core_lib", "Update flow failed! Result code: " + resultCode);
        // Only a flexible flow that did not succeed sets the flag that makes update() skip later
        // flexible prompts. The request code is not checked.
        if( resultCode != Activity.RESULT_OK && mAppUpdateType == AppUpdateType.FLEXIBLE ) {
            // Within this class the flag is only ever set to true, so once set it stays set across
            // later update() calls.
            NFSetting.SetBool("app_update_long",true);
        }
    }
}
