package com.nf.base;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.CallBackInt;

/**
 * Base of the consent (CMP) module, registered as "nf_google_cmp_lib" when the app includes it.
 */
public class CMPBase extends BaseAdapter {

    public void requestConsentInfoUpdate(Activity activity, int source, CallBackInt callBack) {
    }

    public void reset() {
    }

    public boolean isObtained() {
        return false;
    }
}
