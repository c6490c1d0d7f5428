/*
 * Callbacks for a product list, one purchase's result and a recheck's result.
 */
package com.nf.pay;

public interface PayListener {
    void OnPaymentDataList(NFPayList obj);

    void OnPaymentReturnData(NFPayData obj);

    void OnRecheckReturnData(NFPayData obj);
}
