package com.nf.analytics;

import com.nf.adapter.BaseAdapter;
import com.nf.util.NFBundle;

/**
 * Base of the analytics libraries.
 */
public class AnalyticsBase extends BaseAdapter {

    public void OnEvent(String eventName, NFBundle bundle) {
    }
}
