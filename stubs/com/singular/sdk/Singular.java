// Stand-in for the Singular SDK (not the real SDK): no attribution server; init only logs under
// the tag "Singular".
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

public class Singular {
    private Singular() { }

    public static boolean init(Context context, SingularConfig config) {
        Log.i("Singular", "init apiKey=" + config.apiKey);
        return true;
    }
}
