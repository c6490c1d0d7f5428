/*
 * Wall-clock time in milliseconds since the epoch; it jumps when the device clock is changed.
 */
package com.nf.util;

public class NFTimes {
    public static long CurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
