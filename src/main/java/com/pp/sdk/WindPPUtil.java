/*
 * Holds the app's package name, which getUMengName fills in from the given context.
 */
package com.pp.sdk;

import android.content.Context;

public class WindPPUtil {
    public static String pkgname;

    public static void getUMengName(Context context) {
        pkgname = context.getPackageName();
    }
}
