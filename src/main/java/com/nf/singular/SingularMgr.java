/*
 * Start-up only; a missing config file or a missing section is logged and ends before any Singular
 * call is made.
 */
package com.nf.singular;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

/**
 * Starts Singular attribution with the keys of the app config's "Singular" section.
 */
public class SingularMgr {

    public static void InitSdk(Context context) {
        JSONObject config = GameEntry.ConfigService().GetConfig();
        // GetConfig is null when nf_config.json is missing or not JSON; that case and a missing
        // section both take the logged return.
        JSONObject para = config == null ? null : config.getJSONObject("Singular");
        if (para == null) {
            NFDebug.LogE("nf_singular_lib", "Singular config is missing");
            return;
        }
        // A key missing from the section comes through as a null string.
        SingularConfig singularConfig = new SingularConfig(para.getString("lib_singular_api_key"),
                para.getString("lib_singular_secret"));
        Singular.init(context, singularConfig);
    }
}
