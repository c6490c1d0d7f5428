/*
 * Keeps a registry of library adapters keyed by library name. Adapters are added either by
 * registering themselves through AddAdapters or by the init methods here, which ask NFFactory for
 * a class by name and store whatever instance it returns. The typed getters read the same map and
 * cast the entry to the requested base type, returning null when the name is absent. init must run
 * first, because the init and Check methods pass the stored activity to NFFactory. The pay and
 * Firebase lookups cache their first non-null result in fields.
 */
package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.AdBase;
import com.nf.analytics.AdjustBase;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.FBBase;
import com.nf.base.XuanhuBase;
import com.nf.pay.PayBase;
import com.nf.util.NFFactory;

import java.util.HashMap;
import java.util.Map;

public class AdapterManager {

	/**
	 * One adapter per name: registering a name again replaces the earlier adapter. GetBase, the
	 * typed getters and the init methods all read or fill this one map.
	 */
	private final Map<String, BaseAdapter> mBaseAdapters = new HashMap<>();
	private Activity mActivity;

	public void init(Activity activity) {
		mActivity = activity;
	}
	
	public void AddAdapters(String libName, BaseAdapter base) {
		mBaseAdapters.put(libName, base);
	}

	public BaseAdapter GetBase(String libName) {
		if (mBaseAdapters.containsKey(libName)) {
			return mBaseAdapters.get(libName);
		} else {
			return null;
		}
	}

	/**
	 * The cast assumes the entry under libName is an AdBase; an adapter of another type under that
	 * name makes this throw ClassCastException rather than return null.
	 */
	public AdBase GetAdBase(String libName) {
		if (mBaseAdapters.containsKey(libName)) {
			return (AdBase) mBaseAdapters.get(libName);
		} else {
			return null;
		}
	}
	
	public AdjustBase GetAdJustBase(String libName) {
		if (mBaseAdapters.containsKey(libName)) {
			return (AdjustBase) mBaseAdapters.get(libName);
		} else {
			return null;
		}
	}
	
	public XuanhuBase GetXuanHuBase(String libName) {
		if (mBaseAdapters.containsKey(libName)) {
			return (XuanhuBase) mBaseAdapters.get(libName);
		} else {
			return null;
		}
	}

	PayBase mPayBase;

	/**
	 * Prefers the entry under nf_google_pay_lib (index 2) over nf_google_play_lib (index 1) and
	 * caches it. When neither is registered it returns null and tries the lookup again on the next
	 * call, so a pay adapter registered later is still found.
	 */
	public PayBase GetPayBase(){
		if(mPayBase == null){
			if (mBaseAdapters.containsKey("nf_google_pay_lib")) {
				mPayBase = (PayBase) mBaseAdapters.get("nf_google_pay_lib");
				mPayBase.mPayLibIdx = 2;
			}
			else if(mBaseAdapters.containsKey("nf_google_play_lib")){
				mPayBase = (PayBase) mBaseAdapters.get("nf_google_play_lib");
				mPayBase.mPayLibIdx = 1;
			}
		}
		return mPayBase;
	}

	public AnalyticsBase AnalyticsBase(String libName) {
		if (mBaseAdapters.containsKey(libName)) {
			return (AnalyticsBase) mBaseAdapters.get(libName);
		} else {
			return null;
		}
	}
	
	public FBBase GetFBBase(String libName) {
		if (mBaseAdapters.containsKey(libName)) {
			return (FBBase) mBaseAdapters.get(libName);
		} else {
			return null;
		}
	}

	FBBase mFBBase;

	/**
	 * Caches the adapter stored under nf_firebase_lib; a null result is not cached, so later calls
	 * retry the lookup.
	 */
	public FBBase GetFBBase() {
		if (mFBBase == null) {
			mFBBase = GetFBBase("nf_firebase_lib");
		}
		return mFBBase;
	}
	
	String classNameLocalNotification = "com.push.service.LocalNotification";
	String staticMethodName = "getInstance";
	Class[] formalParameters = new Class[] { int.class, String.class };

	/**
	 * Registers under the fixed key LocalNotification only when NFFactory returns an instance,
	 * otherwise the map is left unchanged; the init methods below follow the same pattern with
	 * their own keys.
	 */
	public void initPush() {
		BaseAdapter pushAdapter = NFFactory.GetInstanceMethod(classNameLocalNotification, staticMethodName,
				mActivity);
		if (pushAdapter != null) {
			mBaseAdapters.put("LocalNotification", pushAdapter);
		}
	}

	public void initHippoAnalytics() {
		BaseAdapter hpAnalytics = NFFactory.GetInstanceMethod("com.nf.hippo.analytics.HPAnalytics", staticMethodName,
				mActivity);
		if (hpAnalytics != null) {
			mBaseAdapters.put("nf_hippo_analytics_lib", hpAnalytics);
		}
	}

	public void initGooglePlayCoreManager() {
		BaseAdapter googlePlayCoreManager = NFFactory.GetInstanceMethod("com.nf.google.GooglePlayCoreManager", staticMethodName,
				mActivity);
		if (googlePlayCoreManager != null) {
			mBaseAdapters.put("nf_google_play_core_lib", googlePlayCoreManager);
		}
	}

	public void initGooglePlayGames() {
		BaseAdapter nfGPGames = NFFactory.GetInstanceMethod("com.nf.google.NFGPGames", staticMethodName,
				mActivity);
		if (nfGPGames != null) {
			mBaseAdapters.put("nf_google_play_games_lib", nfGPGames);
		}
	}

	public void initBytePlus() {
		BaseAdapter bytePlusManager = NFFactory.GetInstanceMethod("com.nf.byteplus.BytePlusManager", staticMethodName,
				mActivity);
		if (bytePlusManager != null) {
			mBaseAdapters.put("nf_byteplus_lib", bytePlusManager);
		}
	}


	/**
	 * Only reports whether NFFactory returned an instance; unlike the init methods, it does not
	 * register it in the map.
	 */
	public boolean CheckNFLocation() {
		BaseAdapter nfLocation = NFFactory.GetInstanceMethod("com.nf.location.NFLocation", staticMethodName, mActivity);
		return nfLocation != null;
	}
	
	public boolean CheckHPMutualPush() {
		BaseAdapter hpMutualPush = NFFactory.GetInstanceMethod("com.nf.hippo.mutual.HPMutualPush", staticMethodName, mActivity);
		return hpMutualPush != null;
	}
}
