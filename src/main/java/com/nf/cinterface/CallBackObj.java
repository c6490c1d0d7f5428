/*
 * Callback carrying one untyped object; the receiver casts it itself.
 */
package com.nf.cinterface;

public interface CallBackObj {
    void onCallBack(Object obj);
}
