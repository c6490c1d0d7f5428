/*
 * A queue of cleared Bundles shared across threads: Obtain reuses one or makes a new one, and
 * Recycle clears one and queues it.
 */
package com.nf.util;

import android.os.Bundle;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Reuses emptied Bundles, such as those of handled messages.
 */
public class BundlePool {
    private static final ConcurrentLinkedQueue<Bundle> mBundles = new ConcurrentLinkedQueue<>();

    public static Bundle Obtain() {
        Bundle bundle = mBundles.poll();
        return bundle == null ? new Bundle() : bundle;
    }

    public static void Recycle(Bundle bundle) {
        // Cleared first so a later Obtain sees no old keys; the queue has no cap.
        bundle.clear();
        mBundles.add(bundle);
    }
}
