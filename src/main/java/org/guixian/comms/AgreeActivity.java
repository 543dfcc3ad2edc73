/*
 * Consent page built in code: a prompt, two underlined links, and agree and disagree buttons
 * stacked in one vertical layout. Clicks do no work here. They send message 1000, 1002 or 2000 to
 * the static aHandler, and the answer is left in isReceiveXieYi before the page closes. OPER_TYPE
 * tells whoever handles 2000 what to resume.
 */
package org.guixian.comms;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// 隐私政策和用户协议的同意页面
public class AgreeActivity extends Activity {
    public enum ENUM_OPER_TYPE {
        OP_NULL(0), OP_LOGIN(1), OP_PAY(2);

        private final int numVal;

        ENUM_OPER_TYPE(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }
    }

    public static boolean isReceiveXieYi = false;
    // 等待同意后继续的操作
    public static int OPER_TYPE = ENUM_OPER_TYPE.OP_NULL.getNumVal();
    // 接收本页面消息的handler：1000 隐私政策，1002 用户协议，2000 同意或不同意
    public static Handler aHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Child order matters: 0 is the prompt, 1 the privacy link, 2 the agreement link, 3 agree
        // and 4 disagree. The test clicks by these indexes.
        add(layout, new TextView(this), "请阅读并同意以下隐私政策和用户协议", null);
        add(layout, link(), "《隐私政策》", v -> aHandler.sendEmptyMessage(1000));
        add(layout, link(), "《用户协议》", v -> aHandler.sendEmptyMessage(1002));
        add(layout, new Button(this), "同意", v -> answer(true));
        add(layout, new Button(this), "不同意", v -> answer(false));
        setContentView(layout);
    }

    private TextView link() {
        TextView view = new TextView(this);
        // ORs the underline into the existing paint flags so the other flags are kept.
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    private void add(LinearLayout layout, TextView view, String text, View.OnClickListener listener) {
        view.setText(text);
        view.setOnClickListener(listener);
        layout.addView(view);
    }

    private void answer(boolean agree) {
        // The flag is set before the message is sent, so the handler already sees the answer;
        // aHandler must be set before any click.
        isReceiveXieYi = agree;
        aHandler.sendEmptyMessage(2000);
        finish();
    }
}
