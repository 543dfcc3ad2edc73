/*
 * Shows a placeholder user-agreement page and keeps the consent flag: receiveXieYi mirrors the
 * stored YH_XY_STS preference and is true only for "1".
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import org.guixian.comms.CommPay;

// 用户协议
public class XieYiActivity extends Activity {
    public static final String YH_XY_STS = "YH_XY_STS";
    public static boolean receiveXieYi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("用户协议");
        setContentView(text);
    }

    public static void getYH_XY_sts(Context context) {
        // A missing entry defaults to "0", which means no consent.
        receiveXieYi = "1".equals(CommPay.GetData(context, YH_XY_STS, "0"));
    }

    public static void saveYH_Xieyi(Context context, String sts) {
        CommPay.SaveData(context, YH_XY_STS, sts);
        // Updates the flag together with storage, so later checks need no reload; any value other
        // than "1" counts as refusal.
        receiveXieYi = "1".equals(sts);
    }
}
