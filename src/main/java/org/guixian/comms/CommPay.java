/*
 * Shared helpers for login and billing, backed by one private preferences file that holds member
 * flags per account, the saved openId, the device id and, through XieYiActivity, consent. Methods
 * without a context argument use the application context stored by setContext, so it must be
 * called first. loginCallBackV reports a login to the server's login page and returns its reply.
 */
package org.guixian.comms;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import com.pp.sdk.XieYiActivity;

import java.util.UUID;

public class CommPay {
    public enum D_VERSION { DV_DEVICEID }

    public static final int ACTIVITY_BACK_CODE_LOGIN = 8001;
    public static final int ACTIVITY_BACK_CODE_PAY = 8002;
    // 服务器地址，指向本机
    public static String WEB_HOST = "http://localhost:8080/";
    /**
     * Computed from WEB_HOST once, when the class loads, so changing WEB_HOST later does not move
     * it; the test resets both.
     */
    public static String LOGIN_HOST = WEB_HOST + "miz_login.jsp";

    private static final String PREFS = "gxpay";
    private static final String IS_HUIYUAN_STR = "IS_HUIYUAN_STR";
    private static final String OPENID_STR = "OPENID_STR";
    private static final String DEVICEID_STR = "DEVICEID_STR";
    private static Context context;
    private static D_VERSION deviceVersion = D_VERSION.DV_DEVICEID;

    public static void setContext(Context ctx) {
        // Keeps the application context rather than the caller's, so the static does not hold on
        // to an activity.
        context = ctx.getApplicationContext();
    }

    public static void setDeviceVersion(D_VERSION version) {
        deviceVersion = version;
    }

    // 设备号：系统的ANDROID_ID，没有时用首次生成并保存的UUID
    public static String getDeviceID() {
        // Only DV_DEVICEID consults ANDROID_ID; the saved UUID keeps the id the same across calls
        // when ANDROID_ID gives nothing.
        String id = deviceVersion == D_VERSION.DV_DEVICEID
                ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
        if (id == null || id.isEmpty()) {
            id = GetData(context, DEVICEID_STR, "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                SaveData(context, DEVICEID_STR, id);
            }
        }
        return id;
    }

    public static String GetData(Context ctx, String key, String def) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void SaveData(Context ctx, String key, String value) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate GetData sees the new value.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean GetIsHuiyuan(Context ctx, String id) {
        // The key is the prefix plus the id: id op1 reads IS_HUIYUAN_STRop1, and an empty id reads
        // the bare IS_HUIYUAN_STR, which the test treats as the device's own flag.
        return "1".equals(GetData(ctx, IS_HUIYUAN_STR + id, "0"));
    }

    public static void SaveIsHuiyuan(Context ctx, String id) {
        SaveData(ctx, IS_HUIYUAN_STR + id, "1");
    }

    // 用户同意协议和隐私后才可使用SDK
    public static boolean checkSdkPermission() {
        return XieYiActivity.receiveXieYi;
    }

    public static String getStorageOpenid() {
        // "-1" means no openId has been saved.
        return GetData(context, OPENID_STR, "-1");
    }

    public static void saveStorageOpenid(String openId) {
        SaveData(context, OPENID_STR, openId);
    }

    // 向服务器登记登录，返回会员状态；失败时返回null
    public static String loginCallBackV(String info, String openId, String pkg, String deviceidnew, String key) {
        // openId, pkg and deviceidnew go into the query without encoding; info is the signed POST
        // body.
        String url = LOGIN_HOST + "?Action=loginV&openId=" + openId + "&pkg=" + pkg
                + "&deviceidnew=" + (deviceidnew == null ? "" : deviceidnew);
        String status = HttpUtils.submitPostDataWithsign(url, info, key);
        // Trimming drops surrounding whitespace such as a trailing newline, so the status compares
        // as plain text.
        return status == null ? null : status.trim();
    }

    public static void showResultDialog(Context ctx, String msg) {
        new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
