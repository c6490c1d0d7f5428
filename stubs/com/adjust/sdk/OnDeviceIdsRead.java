// Stand-in for the Adjust SDK (not the real SDK): no attribution server; callback of Adjust.getGoogleAdId.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
