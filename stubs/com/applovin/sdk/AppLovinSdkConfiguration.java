// Stand-in for the AppLovin MAX SDK (not the real SDK): configuration passed to onSdkInitialized (empty).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
