/*
 * Routes in-app review and in-app update requests to NFReview and NFUpdate. Init stores the
 * activity, subscribes customMethod to the "GooglePlayCore_customMethod" notification, and posts
 * an "appUpdate" command to itself when the Firebase adapter is registered. customMethod decodes
 * each command and runs the work on the UI thread. The update helper is kept so onActivityResult
 * can forward results to it.
 */
package com.nf.google;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.nf.adapter.BaseAdapter;
import com.nf.analytics.FBBase;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.google.review.NFReview;
import com.nf.google.update.NFUpdate;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

public class GooglePlayCoreManager extends BaseAdapter {
	private static GooglePlayCoreManager instance;

	public static GooglePlayCoreManager getInstance() {
		if (instance == null) {
			instance = new GooglePlayCoreManager();
		}
		return instance;
	}
	
	public GooglePlayCoreManager() {
        LogVersionName("nf_google_play_core_lib", "com.nf.google.play.core.lib.BuildConfig");
    }

	NFReview mReview;
	NFUpdate mUpdate;

	@Override
	public void Init(Activity activity) {
		this.mActivity = activity;
		NFNotification.Subscribe("GooglePlayCore_customMethod", this, "customMethod");

		//自动打开更新功能
		if(GameEntry.Adapter().GetBase("nf_firebase_lib") != null){
			// Guarded by the Firebase adapter because the update check reads the "app_update_long"
			// remote config value.
			NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only once an update has been started, since mUpdate is created
		// lazily in the appUpdate branch.
		if(mUpdate != null){
			mUpdate.onActivityResult(requestCode,resultCode,data);
		}
	}

	//用于外层调用评论和更新
	private void customMethod(NFEvent event){
		String command = event.mType;
		// An empty type means the command comes as JSON in the string payload, decoded into
		// CallData and taken from executeName. Commands not matched by the switch do nothing.
		if(command.equals("")){
			CallData callData = JSON.parseObject(event.getString(), CallData.class);
			command = callData.executeName;
		}
		switch (command) {
			case "gotoReview":
			case "GotoReview":
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mReview == null){
							mReview = new NFReview();
						}
						mReview.gotoReview(mActivity);
						// Dropped after each call, so every review request starts with a fresh
						// NFReview and its own review manager.
						mReview = null;
					}
				});
				break;

			case "appUpdate":
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						long appUpdateType = FBBase.GetLongValue("app_update_long");
						NFDebug.LogD("nf_google_play_core_lib","app_update_long=" + appUpdateType);
						// The update starts only for a positive value other than 3; 0, negative
						// values and 3 skip it.
						if(appUpdateType > 0 && appUpdateType != 3){
							if(mUpdate == null){
								mUpdate = new NFUpdate();
							}
							mUpdate.update(mActivity);
						}
					}
				});
				break;
		}
	}
}
