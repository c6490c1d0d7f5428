/*
 * A lazily made singleton that opens the app's own store listing from an activity.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.nf.util.NFDebug;

public class CommonService {
    private static CommonService instance;

    public static CommonService getInstance() {
        // Created on the first call and kept for the rest of the process.
        if (instance == null) {
            instance = new CommonService();
        }
        return instance;
    }

    /**
     * Opens the app's store listing: the Play Store app, or the web page when it is absent.
     */
    public void launchMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            NFDebug.LogW("nf_common_lib", "launchMarket no store app:", e.getMessage());
            // This second start is not inside a try, so if nothing handles the https link either,
            // its exception reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
