// Stand-in for the AppLovin MAX SDK (not the real SDK): the ad object handed to listeners.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
    double getRevenue();
    String getNetworkName();
    MaxAdFormat getFormat();

    /** The only implementation: network "AppLovin", revenue 0.0 (no network, no money). */
    final class Impl implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;

        public Impl(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public double getRevenue() { return 0.0; }
        @Override public String getNetworkName() { return "AppLovin"; }
        @Override public MaxAdFormat getFormat() { return format; }
    }
}
