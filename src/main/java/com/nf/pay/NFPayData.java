/*
 * Holds one payment record in public fields; each @JSONField name equals its field name, so
 * fastjson reads and writes JSON keys identical to the Java names.
 */
package com.nf.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class NFPayData {
    @JSONField(name = "mProductId")
    public String mProductId;

    @JSONField(name = "mPrice")
    public String mPrice;

    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0;

    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;

    @JSONField(name = "mPayId")
    public int mPayId;
    @JSONField(name = "mPayType")
    public int mPayType;
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mStatus")
    public int mStatus;
}
