/*
 * Callback carrying one int; CMPBase.requestConsentInfoUpdate takes one.
 */
package com.nf.cinterface;

public interface CallBackInt {
    void onCallBack(int value);
}
