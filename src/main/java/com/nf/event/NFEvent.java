package com.nf.event;

import com.nf.pool.IReference;
import com.nf.util.NFBundle;

import org.json.JSONObject;

/**
 * One notification: the channel name, the event type within it and up to any number of values.
 * Events come from the reference pool and are cleaned before they go back.
 */
public class NFEvent extends IReference {
    public String mEventName;
    public String mType;
    private Object[] mParams = new Object[0];
    private int mCount;

    public NFEvent() {
    }

    public NFEvent(String eventName, String type) {
        mEventName = eventName;
        mType = type;
    }

    public void reset(String eventName, String type, Object... params) {
        mEventName = eventName;
        mType = type;
        mParams = params == null ? new Object[0] : params;
        mCount = mParams.length;
    }

    public void resetData(String eventName, String type, String key, NFBundle nfBundle) {
        reset(eventName, type, key, nfBundle);
    }

    public void resetData(String eventName, String type, String key, JSONObject jsonObject) {
        reset(eventName, type, key, jsonObject);
    }

    /**
     * Trailing nulls are unused slots: they do not count.
     */
    public void resetData(String eventName, String type, Object t0, Object t1, Object t2, Object t3) {
        reset(eventName, type, t0, t1, t2, t3);
        while (mCount > 0 && mParams[mCount - 1] == null) {
            mCount--;
        }
    }

    public void clean() {
        mEventName = null;
        mType = null;
        mParams = new Object[0];
        mCount = 0;
    }

    @Override
    public void Clear() {
        clean();
    }

    public int getCount() {
        return mCount;
    }

    public Object getObject() {
        return getObject(0);
    }

    public Object getObject(int index) {
        return index < mParams.length ? mParams[index] : null;
    }

    public String getString() {
        return getString(0);
    }

    public String getString(int index) {
        Object value = getObject(index);
        return value == null ? null : value.toString();
    }
}
