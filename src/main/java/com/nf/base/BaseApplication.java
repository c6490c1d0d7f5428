package com.nf.base;

import android.app.Application;

import com.nf.util.AppInfoUtil;
import com.nf.util.NFSetting;

/**
 * The SDK's application: gives the settings and app-info helpers their context before any
 * library starts.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfoUtil.SetContext(this);
        NFSetting.SetContext(this);
    }
}
