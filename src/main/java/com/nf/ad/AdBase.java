package com.nf.ad;

import android.os.Bundle;
import android.os.Message;

import com.nf.adapter.BaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.BundlePool;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the ad library ("nf_ad_lib"): keeps one ad object per configured unit, keyed by its map
 * key, and runs their "Init" and "Load" steps as ActivityService messages on the main thread.
 */
public abstract class AdBase extends BaseAdapter {
    static final int MSG_AD = 5001;

    protected final Map<String, AdInterface> mAdObjects = new HashMap<>();
    protected final Map<Integer, AdInterface> mAdByType = new HashMap<>();

    /**
     * The library's ad object for this unit, or null for a type it does not serve.
     */
    protected abstract AdInterface CreateAd(NFParamAd param);

    /**
     * Adds a unit; a unit already added (same map key) makes no second ad.
     */
    public void AddAdParam(NFParamAd param) {
        if (mAdObjects.containsKey(param.mMapKey)) {
            return;
        }
        AdInterface ad = CreateAd(param);
        if (ad == null) {
            NFDebug.LogW("nf_ad_lib", "no ad for type ", NFDebug.LogStr(param.mType));
            return;
        }
        mAdObjects.put(param.mMapKey, ad);
        mAdByType.put(param.mType, ad);
        if (ad.AutoInit == 1) {
            SendMessageDelayed(ad.mMapKey, "Init", ad.mType, 0);
        }
    }

    /**
     * Type 14, the interstitial at splash, is the interstitial unit.
     */
    public AdInterface GetAd(int type) {
        return mAdByType.get(type == 14 ? 3 : type);
    }

    public void showAd(int type, String placeId) {
        AdInterface ad = GetAd(type);
        if (ad == null) {
            NFDebug.LogW("nf_ad_lib", NFDebug.LogAdType(type), " showAd: no such ad");
            return;
        }
        if (!ad.mIsInit) {
            SendMessageDelayed(ad.mMapKey, "Init", ad.mType, 0);
        }
        ad.showAd(placeId);
    }

    public void closeAd(int type) {
        AdInterface ad = GetAd(type);
        if (ad != null) {
            ad.closeAd();
        }
    }

    public boolean isReady(int type, String placeId) {
        AdInterface ad = GetAd(type);
        return ad != null && ad.isReady(type, placeId);
    }

    public void loadAd(int type) {
        AdInterface ad = GetAd(type);
        if (ad != null) {
            LoadAd(ad);
        }
    }

    /**
     * Loads the ad now, or starts it first (its start loads it).
     */
    protected void LoadAd(AdInterface ad) {
        if (ad.mIsInit) {
            ad.TryLoadAd(-1);
        } else {
            SendMessageDelayed(ad.mMapKey, "Init", ad.mType, 0);
        }
    }

    public void SendMessageDelayed(String mapKey, String method, int type, long delay) {
        Message msg = Message.obtain();
        msg.what = MSG_AD;
        Bundle data = BundlePool.Obtain();
        data.putString("mapKey", mapKey);
        data.putString("method", method);
        data.putInt("type", type);
        msg.setData(data);
        GameEntry.Activity().sendMessageDelayed(msg, delay);
    }

    @Override
    public void myHandleMessage(Message msg) {
        if (msg.what != MSG_AD) {
            return;
        }
        Bundle data = msg.getData();
        AdInterface ad = mAdObjects.get(data.getString("mapKey"));
        String method = data.getString("method");
        BundlePool.Recycle(data);
        if (ad == null) {
            return;
        }
        if ("Init".equals(method)) {
            ad.initAd();
        } else if ("Load".equals(method)) {
            ad.loadAd();
        }
    }

    @Override
    public void onResume() {
        NFDebug.LogD("nf_ad_lib", "ad library onResume");
        for (AdInterface ad : mAdObjects.values()) {
            ad.onResume();
        }
    }

    @Override
    public void onPause() {
        NFDebug.LogD("nf_ad_lib", "ad library onPause");
        for (AdInterface ad : mAdObjects.values()) {
            ad.onPause();
        }
    }

    public void onDestroy() {
        for (AdInterface ad : mAdObjects.values()) {
            ad.onDestroy();
        }
    }
}
