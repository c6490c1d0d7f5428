package com.nf.analytics;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Base of the Adjust library ("nf_adjust_lib").
 */
public class AdjustBase extends AnalyticsBase {
    /**
     * Session callback parameters waiting for the SDK's start; null when there are none.
     */
    protected Map<String, String> mSessionParameter;
    protected String mGoogleAdId;

    public void DeleteSessionParameter() {
        mSessionParameter = null;
    }

    public void OnEvent(JSONObject jsonObject) {
    }

    public String GetAdId() {
        return null;
    }

    public void onEvent(String eventName) {
    }
}
