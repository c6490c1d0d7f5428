package com.nf.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

/**
 * The player's state that the libraries share: the event config from remote config and the
 * ad-free status, which is kept across launches.
 */
public class UserMgr {
    private JSONObject mEventConfig;

    /**
     * Takes the remote "…_event_json" value; a malformed one is logged and leaves the last config.
     */
    public void CheckRemoteConfig(String json) {
        try {
            JSONObject config = JSON.parseObject(json);
            if (config != null) {
                mEventConfig = config;
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", "event config error:", e.getMessage());
        }
    }

    /**
     * Whether the event config turns on "Total_Ads_Revenue": each ad revenue is then sent as it
     * comes instead of being summed.
     */
    public boolean CheckTotalAdsRevenue() {
        return mEventConfig != null && mEventConfig.getBooleanValue("Total_Ads_Revenue");
    }

    public void SetAdBlockingStatus(boolean blocking) {
        NFSetting.SetBool("AdBlocking", blocking);
    }

    public boolean GetAdBlockingStatus() {
        return NFSetting.GetBool("AdBlocking");
    }
}
