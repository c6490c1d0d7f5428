package com.nf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that goes to the game as JSON ({"mList":[…]}).
 */
public class NFList<T> extends ModelBase {
    public List<T> mList = new ArrayList<>();

    public void addData(T data) {
        mList.add(data);
    }

    public int size() {
        return mList.size();
    }
}
