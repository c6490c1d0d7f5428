package com.nf.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Serves the app config, the asset nf_config.json, with one section per library ("Adjust", "Pay",
 * "Max", "Singular", "Other").
 */
public class ConfigService {
    static final String CONFIG_FILE = "nf_config.json";
    static final String[] SECTIONS = {"Adjust", "Pay", "Max", "Singular", "Other"};
    private JSONObject mConfig;

    /**
     * Read once; null when the asset is missing or is not JSON.
     */
    public JSONObject GetConfig() {
        if (mConfig == null) {
            try (InputStream in = AppInfoUtil.GetContext().getAssets().open(CONFIG_FILE)) {
                byte[] buffer = new byte[in.available()];
                int read = in.read(buffer);
                mConfig = JSON.parseObject(new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8));
            } catch (Exception e) {
                NFDebug.LogE("nf_common_lib", "read ", CONFIG_FILE, " error:", String.valueOf(e));
            }
        }
        return mConfig;
    }

    private JSONObject GetOther() {
        JSONObject config = GetConfig();
        return config == null ? null : config.getJSONObject("Other");
    }

    /**
     * 0 when the key or the section is missing.
     */
    public int GetOtherInteger(String key) {
        JSONObject other = GetOther();
        return other == null ? 0 : other.getIntValue(key);
    }

    /**
     * null when the key or the section is missing.
     */
    public String GetOtherString(String key) {
        JSONObject other = GetOther();
        return other == null ? null : other.getString(key);
    }

    /**
     * Logs what is wrong with the app config: no config, or a missing section.
     */
    public void findConfigErrorLog() {
        JSONObject config = GetConfig();
        if (config == null) {
            NFDebug.LogE("nf_common_lib", "config error: ", CONFIG_FILE, " is missing or not JSON");
            return;
        }
        for (String section : SECTIONS) {
            if (config.getJSONObject(section) == null) {
                NFDebug.LogE("nf_common_lib", "config error: section ", section, " is missing");
            }
        }
    }
}
