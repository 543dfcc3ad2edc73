/*
 * Runs the steps allowed only after consent: it records the package name in WindPPUtil, then logs
 * it.
 */
package com.pp.sdk;

import android.content.Context;

public class PrivUtil {
    // 同意协议和隐私后才初始化的内容
    public static void receiveXieyi(Context context) {
        WindPPUtil.getUMengName(context);
        PPLogUtil.i("PrivUtil.receiveXieyi pkg=", WindPPUtil.pkgname);
    }
}
