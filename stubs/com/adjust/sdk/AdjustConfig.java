// Stand-in for the Adjust SDK (not the real SDK): no attribution server; holds the token, environment
// and log level that Adjust.onCreate logs, and only logs the other settings.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";

    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setUrlStrategy(String urlStrategy) {
        Log.i("Adjust", "setUrlStrategy " + urlStrategy);
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        Log.i("Adjust", "setOnAttributionChangedListener");
    }
}
