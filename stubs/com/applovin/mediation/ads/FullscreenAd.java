// Stand-in for the AppLovin MAX SDK (not the real SDK): what the interstitial and the rewarded ad
// share (package-private, not part of the SDK's API).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {
    final AdCore ad;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new AdCore(adUnitId, format);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.revenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.setLocalExtraParameter(key, value);
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd() {
        ad.show(null);
    }
}
