/*
 * Logs under one tag: i joins its parts with no separator and logs only while isdebug is set, and
 * e always logs.
 */
package com.pp.sdk;

import android.util.Log;

public class PPLogUtil {
    public static final String TAG = "PPSdk";
    private static boolean isdebug = true;

    public static boolean isIsdebug() {
        return isdebug;
    }

    public static void i(String... msg) {
        if (isdebug) Log.i(TAG, String.join("", msg));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
