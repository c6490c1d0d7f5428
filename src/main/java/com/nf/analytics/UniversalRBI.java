package com.nf.analytics;

import android.os.Bundle;
import android.os.SystemClock;

import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

/**
 * Revenue and engagement indicators for the ad and purchase campaigns: ad eCPMs, purchases,
 * levels ended with the time played, and ad revenue, each sent to Firebase as it happens.
 */
public class UniversalRBI {
    private long mResumeAt = 0;
    private long mActiveMs = 0;

    public void Init() {
        NFDebug.LogD("nf_common_lib", "RBI Init");
    }

    public void onResume() {
        mResumeAt = SystemClock.elapsedRealtime();
    }

    public void onPause() {
        if (mResumeAt != 0) {
            mActiveMs += SystemClock.elapsedRealtime() - mResumeAt;
            mResumeAt = 0;
        }
    }

    public void IntShow(double ecpm) {
        Bundle bundle = new Bundle();
        bundle.putDouble("ecpm", ecpm);
        Send("rbi_int_show", bundle);
    }

    public void RvShow(double ecpm) {
        Bundle bundle = new Bundle();
        bundle.putDouble("ecpm", ecpm);
        Send("rbi_rv_show", bundle);
    }

    public void purchase_success(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        Send("rbi_purchase_success", bundle);
    }

    /**
     * Counts the levels ended on this device and sends the count with the seconds played in this
     * session.
     */
    public void levelEnd() {
        int count = NFSetting.GetInt("rbi_level_end") + 1;
        NFSetting.SetInt("rbi_level_end", count);
        long activeMs = mActiveMs + (mResumeAt == 0 ? 0 : SystemClock.elapsedRealtime() - mResumeAt);
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putLong("play_sec", activeMs / 1000);
        Send("rbi_level_end", bundle);
    }

    public void SendAdsRevenue(String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", "USD");
        Send(name, bundle);
    }

    private void Send(String event, Bundle bundle) {
        FBBase base = GameEntry.FBBase();
        if (base != null) {
            base.OnEvent(event, bundle);
        }
    }
}
