/*
 * Two callbacks, one for the sure choice, one for cancel.
 */
package com.nf.cinterface;

public interface CallBackAlert {
    void onClickSure();

    void onClickCancel();
}
