package com.nf.adapter;

import com.nf.util.NFDebug;

/**
 * Base of the library adapters: each library logs the version its BuildConfig carries.
 */
public class VersionAdapter {

    /**
     * Logs the VERSION_NAME of buildConfigClassName; nothing when that class is not in the app.
     */
    public void LogVersionName(String libName, String buildConfigClassName) {
        try {
            Class<?> clazz = Class.forName(buildConfigClassName);
            Object version = clazz.getField("VERSION_NAME").get(null);
            NFDebug.LogD(libName, "version:", String.valueOf(version));
        } catch (Exception ignored) {
        }
    }
}
