/*
 * Callback that receives one android.os.Message when invoked.
 */
package com.nf.cinterface;

import android.os.Message;

public interface CBMessage {
    void onCallBack(Message msg);
}
