/*
 * Stores string values in the SDK's private shared preferences file. Both methods cast to String,
 * so values and defaults must be strings or null, otherwise a ClassCastException is thrown; put
 * applies its change asynchronously.
 */
package com.belvitec.innotechgamesdk.util;

import android.content.*;

public class SPUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("innotech_sdk", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return preferences(context).getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        preferences(context).edit().putString(key, (String) value).apply();
    }
}
