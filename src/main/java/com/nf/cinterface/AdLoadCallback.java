/*
 * Result of a bidding load from AdAdapter: success or failure, with key and value.
 */
package com.nf.cinterface;

public interface AdLoadCallback {
    void onSuccess(String key, Object value);

    void onFailure(String key, Object value);
}
