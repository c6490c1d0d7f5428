package com.nf.ad;

import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.AdLoadCallback;

/**
 * Base of an optional bidding module ("nf_amazon_lib") that bids before an ad loads; its answer
 * goes to the ad as a local extra parameter. This app does not include one.
 */
public class AdAdapter extends BaseAdapter {

    public void LoadBanner(String unitId, AdLoadCallback callback) {
    }

    public void LoadInterstitial(String unitId, AdLoadCallback callback) {
    }
}
