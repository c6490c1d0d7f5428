// Stand-in for Google Play Billing (not the real library): a history entry; the stand-in never returns any.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private PurchaseHistoryRecord() { }
}
