/*
 * Lets the game script remove an account. UnRegAccount saves the account id in OID, shows a
 * confirmation dialog on the UI thread and, on confirm, sends message 1 to the handler given to
 * SetUnregHandler. DoUnReg posts the signed removal request on a background thread and only logs
 * the reply.
 */
package com.dting.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import org.guixian.comms.HttpUtils;
import org.guixian.comms.Util;

public class GxUtil {
    // 要注销的账号，为空时注销本机保存的账号
    public static String OID = null;
    private static Handler unregHandler;
    private static Activity activity;

    /**
     * Must run before UnRegAccount, which uses both fields directly.
     */
    public static void SetUnregHandler(Handler handler, Activity act) {
        unregHandler = handler;
        activity = act;
    }

    // 游戏脚本调用：用户确认后注销账号，向handler发送消息1
    public static void UnRegAccount(final String oid) {
        OID = oid;
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("注销后账号和会员数据将被删除，确定注销吗？")
                .setPositiveButton("确定", (dialog, which) -> unregHandler.sendEmptyMessage(1))
                .setNegativeButton("取消", null).show());
    }

    // 向服务器提交注销请求
    public static void DoUnReg(String url, String oid, String pkg, String deviceidnew, String comp, String key) {
        // Values are joined without URL encoding; a null deviceidnew becomes an empty value, while
        // any other null would appear as the text null.
        final String body = "openId=" + oid + "&pkg=" + pkg + "&comp=" + comp
                + "&deviceidnew=" + (deviceidnew == null ? "" : deviceidnew);
        // The request blocks for up to its timeouts, so it runs on its own thread; the reply, or
        // null on failure, is only logged.
        new Thread(() -> Util.LogInfo("GxUtil.DoUnReg.ret:" + HttpUtils.submitPostDataWithsign(url, body, key))).start();
    }
}
