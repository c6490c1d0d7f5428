/*
 * Looks up android.os.SystemProperties by reflection and returns true only when the key's value is
 * exactly "true"; any exception, including off-device runs without that class, yields false.
 */
package com.nf.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (set with adb shell setprop).
 */
public class SystemPropertiesUtil {
    public static boolean DebugLogcat(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return "true".equals(get.invoke(null, key));
        } catch (Exception e) {
            return false;
        }
    }
}
