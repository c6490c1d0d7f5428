// Stand-in for the AppLovin MAX SDK (not the real SDK): called when an ad reports revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
