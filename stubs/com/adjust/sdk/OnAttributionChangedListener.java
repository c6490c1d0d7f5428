// Stand-in for the Adjust SDK (not the real SDK): no attribution server; attribution callback (never called).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
