// Stand-in for the AppLovin MAX SDK (not the real SDK): loads native ads; a non-empty unit id fills.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /** No view given: the ad is rendered into a new SDK template view. */
    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(final MaxNativeAdView view) {
        // Same rule as the other formats: a non-empty unit id always fills.
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        log("load " + (view != null ? "(custom view)" : "(template)") + " -> " + (fill ? "filled" : "no fill (204)"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    MaxAd ad = new MaxAd.Impl(adUnitId, MaxAdFormat.NATIVE);
                    // The template view stays empty, since render() only fills a title that a
                    // binder named.
                    MaxNativeAdView filled = view != null ? view : new MaxNativeAdView(context);
                    filled.render(ad);
                    log("onNativeAdLoaded");
                    if (listener != null) listener.onNativeAdLoaded(filled, ad);
                    log("onAdRevenuePaid 0.0");
                    if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                } else {
                    log("onNativeAdLoadFailed 204 No Fill");
                    if (listener != null) listener.onNativeAdLoadFailed(adUnitId, new MaxError.Impl(204, "No Fill"));
                }
            }
        });
    }

    /**
     * Only logs and releases nothing.
     */
    public void destroy(MaxAd ad) {
        log("destroy");
    }

    private void log(String what) {
        Log.i("AppLovinSdk", what + " NATIVE unit=" + adUnitId);
    }
}
