/*
 * Runs the base application setup, then starts Adjust, then installs MultiDex support.
 */
package com.se.snakeEvolution;

import androidx.multidex.MultiDex;

import com.nf.adjust.AdjustManager;
import com.nf.base.BaseApplication;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AdjustManager.InitSdk(this);
        MultiDex.install(this);
    }
}
