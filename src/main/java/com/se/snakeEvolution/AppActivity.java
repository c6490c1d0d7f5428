/*
 * Hosts the Unity player as the app's main activity on top of the shared base activity. It keeps a
 * static reference to itself, tells Unity when it resumes, and passes permission results to
 * PermissionUtils. initSdk sets up crash reporting, analytics with remote config defaults, Google
 * billing, Singular and AppLovin MAX ads. Billing and ad events are forwarded to Unity through
 * UnitySendMessage. initMax passes m_Activity, which is set only in onCreate, so it depends on
 * onCreate having run first.
 */
package com.se.snakeEvolution;

import android.content.Intent;
import android.os.Bundle;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.applovin.NFAppLovinMax;
import com.nf.base.BaseAppActivity;
import com.nf.cinterface.CallBackFireBase;
import com.nf.firebase.FBCrashlytics;
import com.nf.firebase.FirebaseManager;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.pay.PayListener;
import com.nf.permission.PermissionFail;
import com.nf.permission.PermissionSuccess;
import com.nf.permission.PermissionUtils;
import com.nf.service.UnitySendMessage;
import com.nf.singular.SingularMgr;
import com.nf.util.NFDebug;
import com.unity3d.player.UnityPlayer;

public class AppActivity extends BaseAppActivity {
    /**
     * This is null until the first onCreate, and each new instance overwrites it.
     */
    static public AppActivity m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the base resume, this sends "OnResume" with an empty argument to the Unity object
        // named "Platform".
        UnityPlayer.UnitySendMessage("Platform", "OnResume", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base method is not called here, and every result goes to PermissionUtils. The two
        // annotated methods below share request code 99000 for the success and fail cases.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 99000)
    public void permissionVibrateSuccess(int requestCode) {
        // Both outcomes are only logged, so the app behaves the same whether or not the permission
        // was granted.
        NFDebug.LogI("permissionVibrateSuccess");
    }

    @PermissionFail(requestCode = 99000)
    public void permissionVibrateFail(int requestCode) {
        NFDebug.LogI("permissionVibrateFail");
    }

    private void initMax() {
        // The listener is registered before InitActivity, so any ad event raised during
        // initialization already has a target.
        NFAppLovinMax.SetListener(new AdListener() {
            @Override
            public void OnVideoAdReward(AdInfo ainfo) {
                UnitySendMessage.OnVideoAdReward(ainfo);
            }

            @Override
            public void AdStatusListen(AdInfo ainfo) {
                try {
                    UnitySendMessage.AdStatusListen(ainfo);
                } catch (Exception e) {
                    // A failure while forwarding ad status is caught and reported as a
                    // notification carrying its message, so it does not escape the ad SDK's
                    // callback.
                    NFNotification.Push("postCatchedException", "customize", "AdStatusListen=" + e.getMessage());
                }
            }
        });
        NFAppLovinMax.InitActivity(m_Activity);
    }

    @Override
    public void initSdk() {
        // The base initialization runs before any of the SDKs below.
        super.initSdk();

        FBCrashlytics.InitActivity(this, false);
        // Remote config defaults come from the XML resource, and the callback ignores the data it
        // receives.
        FirebaseManager.InitAnalytics(this, R.xml.remote_config_defaults,new CallBackFireBase() {
            @Override
            public void onCallBack(NFList<FBCData> data) {
            }
        });
        GooglePayService.InitActivity(this);
        // Each of the three billing events is passed to Unity unchanged.
        GooglePayService.SetListener(new PayListener() {
            @Override
            public void OnPaymentDataList(NFPayList obj) {
                UnitySendMessage.PaymentDataList(obj);
            }

            @Override
            public void OnPaymentReturnData(NFPayData obj) {
                UnitySendMessage.PaymentReturnData(obj);
            }

            @Override
            public void OnRecheckReturnData(NFPayData obj) {
                UnitySendMessage.RecheckReturnData(obj);
            }
        });
        SingularMgr.InitSdk(this);
        // Ads are initialized last, after billing and Singular.
        initMax();
    }
}
