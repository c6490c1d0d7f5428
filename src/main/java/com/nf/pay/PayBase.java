package com.nf.pay;

import com.nf.adapter.BaseAdapter;

/**
 * Base of the payment libraries. mPayLibIdx tells JniService.toPay how to pick the purchase
 * (1: by order type, 2: the library decides).
 */
public class PayBase extends BaseAdapter {
    public int mPayLibIdx = 0;

    public void PurchaseInApp(int payId) {
    }

    public void PurchaseSubs(int payId) {
    }

    public void PurchaseInAppOreSubs(int payId) {
    }

    public void CheckSubscribeState() {
    }

    public void reloadTry() {
    }
}
