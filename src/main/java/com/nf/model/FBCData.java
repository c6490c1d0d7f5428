package com.nf.model;

/**
 * One remote config value: its key, source (0 static, 1 default, 2 remote), the type its key
 * names (NFString.CheckDataType) and the value as text.
 */
public class FBCData extends ModelBase {
    public String mKey;
    public int mSource;
    public int mDataType;
    public String mValue;
}
