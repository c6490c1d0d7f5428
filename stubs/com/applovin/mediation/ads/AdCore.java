// Stand-in for the AppLovin MAX SDK (not the real SDK): load/show logic shared by the ads in this
// package (package-private, not part of the SDK's API).
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

final class AdCore {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    AdCore(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setLocalExtraParameter(String key, Object value) {
        log("setLocalExtraParameter " + key + "=" + value);
    }

    boolean isReady() {
        return ready;
    }

    void load() {
        // Fill depends only on the unit id being non-empty, so a unit id like "abc" always fills
        // and "" never does; no ad is requested, unlike MAX, which fetches ads over the network.
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        log("load -> " + (fill ? "filled" : "no fill (204)"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (fill) {
                    MaxAd ad = new MaxAd.Impl(adUnitId, format);
                    log("onAdLoaded");
                    if (listener != null) listener.onAdLoaded(ad);
                    if (format == MaxAdFormat.BANNER) { // a banner is on screen once loaded
                        log("onAdRevenuePaid 0.0");
                        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                    }
                } else {
                    log("onAdLoadFailed 204 No Fill");
                    if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError.Impl(204, "No Fill"));
                }
            }
        });
    }

    void show(String placement) {
        final MaxAd ad = new MaxAd.Impl(adUnitId, format);
        final boolean wasReady = ready;
        ready = false; // a shown ad needs a new load
        log("show placement=" + placement + " -> " + (wasReady ? "displayed" : "not ready (-23)"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    log("onAdDisplayFailed -23 ad not ready");
                    if (listener != null) listener.onAdDisplayFailed(ad, new MaxError.Impl(-23, "ad not ready"));
                    return;
                }
                log("onAdDisplayed");
                if (listener != null) listener.onAdDisplayed(ad);
                log("onAdRevenuePaid 0.0");
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                // All rewarded callbacks come at once, right after display, with no video playing.
                if (format == MaxAdFormat.REWARDED && listener instanceof MaxRewardedAdListener) {
                    MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                    log("onRewardedVideoStarted");
                    rewarded.onRewardedVideoStarted(ad);
                    log("onRewardedVideoCompleted");
                    rewarded.onRewardedVideoCompleted(ad);
                    log("onUserRewarded");
                    rewarded.onUserRewarded(ad, new MaxReward() {
                    });
                }
                // Hidden comes at once after display, where MAX waits for the user to close the
                // ad.
                log("onAdHidden");
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }

    void log(String what) {
        Log.i("AppLovinSdk", what + " " + format.getLabel() + " unit=" + adUnitId);
    }
}
