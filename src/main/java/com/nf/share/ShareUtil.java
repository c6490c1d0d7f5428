package com.nf.share;

import android.app.Activity;

import java.io.File;

public class ShareUtil {
    /**
     * The folder where the game writes files to share (a screenshot, say); created when missing.
     */
    public static String GetShareFilePath(Activity activity) {
        File dir = new File(activity.getFilesDir(), "share");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }
}
