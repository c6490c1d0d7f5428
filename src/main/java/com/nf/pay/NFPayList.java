package com.nf.pay;

import com.nf.model.NFList;

/**
 * Products for the game: mType 1 the store's price list, 2 the owned subscriptions.
 */
public class NFPayList extends NFList<NFPayData> {
    public int mType;
}
