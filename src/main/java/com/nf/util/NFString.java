package com.nf.util;

/**
 * String checks, and the value type that a remote config key names by its suffix.
 */
public class NFString {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_BOOL = 3;
    public static final int TYPE_JSON = 4;

    public static boolean IsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * For values read from resources: blank text and the placeholder "null" count as empty too.
     */
    public static boolean IsNullOrEmpty2(String str) {
        return str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("null");
    }

    /**
     * "_long" 1, "_double" 2, "_bool" 3, "_json" 4; any other key holds a string (0).
     */
    public static int CheckDataType(String key) {
        if (key == null) return TYPE_STRING;
        if (key.endsWith("_long")) return TYPE_LONG;
        if (key.endsWith("_double")) return TYPE_DOUBLE;
        if (key.endsWith("_bool")) return TYPE_BOOL;
        if (key.endsWith("_json")) return TYPE_JSON;
        return TYPE_STRING;
    }
}
