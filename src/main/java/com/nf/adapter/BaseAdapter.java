/*
 * Supplies the shared state and no-op lifecycle hooks that library adapters override: the
 * activity, the parsed JSON config section, and a channel name that selects channel-specific
 * config keys. Callers invoke the hooks they need, and an adapter that does not override one
 * ignores it.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.nf.util.NFString;

public class BaseAdapter extends VersionAdapter {
	
	protected Activity mActivity;
	protected JSONObject mParaObject;
	protected boolean _isDebug;
	
    protected boolean isInit = false;
    protected String mParameterChannel = "";
    private String mParameter = "";

	public Activity GetActivity() {
		return mActivity;
	}

	public JSONObject ParaObject() {
		return mParaObject;
	}

	// Suffix appended to parameter keys for channel-specific values
	protected String GetParameterChannel() {
		// Built once and cached: channel cn gives _cn and an empty channel gives _. Because the
		// cached value is then non-empty, changing mParameterChannel later does not change the
		// result.
		if (NFString.IsNullOrEmpty(mParameter)) {
			mParameter = "_" + mParameterChannel;
		}
		return mParameter;
	}

	public void myHandleMessage(Message msg) {
	}

	protected void Init() {
	}
	public void Init(Activity activity)
	{
	}
	public void Init(Application application) {
	}
	public void handlePushData(boolean debug) {
	}
	@Deprecated
	public void initApplication(Application application) {
	}

	public void init(Application application) {
	}
	
	public void initSdk() {
	}

	public void onNewIntent(Intent intent) {
	}
	
	public void onPause() {
	}
	
	public void onResume() {
	}
	
	public void onResume(Bundle para) {
	}
	
	public void onStop() {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
