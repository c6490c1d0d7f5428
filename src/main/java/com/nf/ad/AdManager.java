package com.nf.ad;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's ads. Keeps the ad units and placements of the "…_ad_json" configs and hands the
 * units to the ad library once it is up; until then nothing is ready.
 * Config: {"Ads":[{"Type":2,"Id":"unit id","AutoInit":1},…],"Places":{"placement id":type,…}}
 */
public class AdManager {
    private final Map<String, NFParamAd> mAdParams = new LinkedHashMap<>();
    private final Map<String, Integer> mPlaces = new HashMap<>();
    private AdBase mAdBase;

    public void AddAdObject(String json) {
        JSONObject config;
        try {
            config = JSON.parseObject(json);
        } catch (Exception e) {
            NFDebug.LogE("nf_ad_lib", "ad config error:", e.getMessage());
            return;
        }
        if (config == null) {
            return;
        }
        JSONArray ads = config.getJSONArray("Ads");
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                NFParamAd param = new NFParamAd();
                param.mType = ad.getIntValue("Type");
                param.mAdUnitId = ad.getString("Id");
                param.AutoInit = ad.containsKey("AutoInit") ? ad.getIntValue("AutoInit") : 1;
                param.mMapKey = param.mType + "_" + param.mAdUnitId;
                if (!mAdParams.containsKey(param.mMapKey)) {
                    mAdParams.put(param.mMapKey, param);
                    if (mAdBase != null) {
                        mAdBase.AddAdParam(param);
                    }
                }
            }
        }
        JSONObject places = config.getJSONObject("Places");
        if (places != null) {
            for (String placeId : places.keySet()) {
                mPlaces.put(placeId, places.getIntValue(placeId));
            }
        }
    }

    /**
     * The ad library is up: it gets every unit known so far and those that come later.
     */
    public void SetAdBase(AdBase adBase) {
        mAdBase = adBase;
        for (NFParamAd param : mAdParams.values()) {
            adBase.AddAdParam(param);
        }
    }

    public void onLoadAd(int type, String placeId) {
        if (mAdBase != null) {
            mAdBase.loadAd(type);
        }
    }

    public boolean checkAd(int type, String placeId) {
        return mAdBase != null && mAdBase.isReady(type, placeId);
    }

    public void showAd(int type, String placeId) {
        if (mAdBase == null) {
            NFDebug.LogW("nf_ad_lib", NFDebug.LogAdType(type), " showAd: the ad library is not up");
            return;
        }
        mAdBase.showAd(type, placeId);
    }

    /**
     * The position is the game's hint; the ad's own layout places it.
     */
    public void showAd(int type, String placeId, int px, int py) {
        showAd(type, placeId);
    }

    public void closeAd(int type) {
        if (mAdBase != null) {
            mAdBase.closeAd(type);
        }
    }

    /**
     * Shows param.mType at param.mCpPlaceId when that ad is ready; answers whether it showed.
     */
    public boolean ShowConfigAd(AdParam param) {
        if (!checkAd(param.mType, param.mCpPlaceId)) {
            return false;
        }
        mAdBase.showAd(param.mType, param.mCpPlaceId);
        return true;
    }

    public void ShowConfigAd(String placeId) {
        Integer type = mPlaces.get(placeId);
        if (type == null) {
            NFDebug.LogW("nf_ad_lib", "ShowConfigAd: unknown placement ", placeId);
            return;
        }
        showAd(type, placeId);
    }

    public void CloseConfigAd(String placeId) {
        Integer type = mPlaces.get(placeId);
        if (type != null) {
            closeAd(type);
        }
    }

    public boolean CheckConfigAd(String placeId) {
        Integer type = mPlaces.get(placeId);
        return type != null && checkAd(type, placeId);
    }
}
