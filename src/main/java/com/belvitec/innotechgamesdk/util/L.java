package com.belvitec.innotechgamesdk.util;

import android.util.Log;

/**
 * Writes error logs under the InnotechSDK tag only while isDebug is true, which
 * InnotechSDK.enabledDebug sets.
 */
public class L {
    public static boolean isDebug = false;

    public static void e(String msg) {
        if (isDebug) {
            Log.e("InnotechSDK", msg);
        }
    }
}
