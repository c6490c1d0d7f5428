// Stand-in for the AppLovin MAX SDK (not the real SDK): a banner view; loading a non-empty unit id
// fills it (nothing is drawn).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final AdCore ad;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new AdCore(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        ad.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        ad.log("setExtraParameter " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.setLocalExtraParameter(key, value);
    }

    public void loadAd() {
        ad.load();
    }

    public void startAutoRefresh() {
        ad.log("startAutoRefresh");
    }

    public void stopAutoRefresh() {
        ad.log("stopAutoRefresh");
    }
}
