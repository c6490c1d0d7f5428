// Stand-in for the AppLovin MAX SDK (not the real SDK): a native ad view, inflated from a binder's
// layout, or an empty SDK template made by MaxNativeAdLoader.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final int titleId;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        titleId = binder.titleTextViewId;
        LayoutInflater.from(context).inflate(binder.layoutResId, this, true);
    }

    /** The SDK's own template, used when loadAd() is given no view. */
    MaxNativeAdView(Context context) {
        super(context);
        titleId = 0;
    }

    /** Fills the title view, if there is one. */
    void render(MaxAd ad) {
        View title = titleId != 0 ? findViewById(titleId) : null;
        if (title instanceof TextView) {
            ((TextView) title).setText("Test ad " + ad.getAdUnitId());
        }
    }
}
