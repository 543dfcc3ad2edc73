/*
 * Main game activity. On create it initialises GxPay and, unless consent is already recorded,
 * opens the consent page. Results from the sign-in and purchase screens go back to GxPay by
 * request code.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.pp.sdk.XieYiActivity;

import org.cocos2dx.javascript.pay.GxPay;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.guixian.comms.AgreeActivity;
import org.guixian.comms.CommPay;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GxPay.DoInit(this);
        // Reads the static flag as it stands at this point; it stays false until something loads
        // or saves it.
        if (!XieYiActivity.receiveXieYi) {
            startActivity(new Intent(this, AgreeActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 8001 and 8002 from CommPay tell the two screens apart; any other code reaches only
        // the superclass.
        if (requestCode == CommPay.ACTIVITY_BACK_CODE_LOGIN) {
            GxPay.hmsLoginBack(requestCode, resultCode, data);
        } else if (requestCode == CommPay.ACTIVITY_BACK_CODE_PAY) {
            GxPay.hmsPayBack(requestCode, resultCode, data);
        }
    }
}
