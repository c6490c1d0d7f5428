/*
 * Sorts the device into one of three levels from total RAM and processor count.
 */
package com.nf.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Rates the device by memory and processor count: 2 high, 1 mid, 0 low.
 */
public class DeviceThemis {
    public static final int DEVICE_LEVEL_HIGH = 2;
    public static final int DEVICE_LEVEL_MID = 1;
    public static final int DEVICE_LEVEL_LOW = 0;

    /**
     * Binary gigabyte; as a long, 6 * GB is computed without int overflow.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    public static int judgeDeviceLevel(Activity activity) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memoryInfo);
        int cores = Runtime.getRuntime().availableProcessors();
        // Both limits must hold: 8 GB with 4 cores misses HIGH but passes MID, while 6 GB with 8
        // cores is HIGH.
        if (memoryInfo.totalMem >= 6 * GB && cores >= 8) {
            return DEVICE_LEVEL_HIGH;
        }
        if (memoryInfo.totalMem >= 3 * GB && cores >= 4) {
            return DEVICE_LEVEL_MID;
        }
        return DEVICE_LEVEL_LOW;
    }
}
