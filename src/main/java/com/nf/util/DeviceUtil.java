package com.nf.util;

import android.content.Context;

public class DeviceUtil {
    /**
     * Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
