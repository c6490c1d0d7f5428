/*
 * Base class whose methods all do nothing or return empty strings; JniService forwards calls to
 * the one subclass registered through setDelegate(). The delegate and the activity are held in
 * static fields, so the most recent setDelegate() call replaces them for every caller.
 */
package com.nf.jni;

import android.app.Activity;

import com.nf.util.NFBundle;

public class JniBase {
    public static Activity mActivity;
    static JniBase m_delegate;
    /**
     * When true, JniService.showAd() sends ad requests to the delegate instead of the ad manager.
     */
    public boolean IsShowAdCustomize = false;

    public void InitSdk(int sdk) {
    }

    public void setDelegate(JniBase delegate, Activity activity) {
        m_delegate = delegate;
        mActivity = activity;
    }

    public static JniBase getDelegate() {
        return m_delegate;
    }

    public void showAD(int id, String idStr) {
    }

    public void showAD(int id, String idStr, int px, int py) {
    }

    public void closeAD(int id) {
    }

    /**
     * The default empty string is what JniService returns to its caller when a delegate inherits
     * this method.
     */
    public String customMethodByString(String method, String data) {
        return "";
    }

    public String customMethodByString(String sender, String msgName, String data) { return ""; }

    public void customMethod(String method, String data) {

    }

    public void customMethod(String sender, String msgName, String data) {

    }

    public void toPay(int goodId, int orderId) {
    }

    public void UnitySendMessage(String sender,String msgName,String data) {

    }

    public String getLeaderBoardId(int type) {
        return "";
    }

    public void onEventCount(String eventName, NFBundle bundle) {

    }
}
