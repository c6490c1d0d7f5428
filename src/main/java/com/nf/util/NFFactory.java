package com.nf.util;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

import java.lang.reflect.Method;

/**
 * Creates objects by reflection, so that optional library modules are found only when they are
 * packaged with the app.
 */
public class NFFactory {

    /**
     * Calls className's static staticMethodName() and initialises the adapter it returns with the
     * activity. Returns null, quietly, when the module is not in the app.
     */
    public static BaseAdapter GetInstanceMethod(String className, String staticMethodName, Activity activity) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(staticMethodName);
            BaseAdapter adapter = (BaseAdapter) method.invoke(null);
            if (adapter != null) {
                adapter.Init(activity);
            }
            return adapter;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            NFDebug.LogE("nf_common_lib", "GetInstanceMethod ", className, " error:", String.valueOf(e));
            return null;
        }
    }

    public static Object CreateObject(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("CreateObject " + clazz.getName(), e);
        }
    }
}
