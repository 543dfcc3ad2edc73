/*
 * Shows a placeholder privacy-policy page whose text includes PRIV_SDK_TYPE, so that static must
 * be set before the activity starts if it is to appear.
 */
package com.pp.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// 隐私政策
public class PrivActivity extends Activity {
    public static String PRIV_SDK_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("隐私政策 (" + PRIV_SDK_TYPE + ")");
        setContentView(text);
    }
}
