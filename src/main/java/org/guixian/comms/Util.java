/*
 * Debug logging behind isDebug, plus sendGetToPost, which sends a GET-style URL as a signed POST.
 */
package org.guixian.comms;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class Util {
    public static boolean isDebug = false;

    public static void LogInfo(String msg) {
        if (isDebug) Log.i("GxUtil", msg);
    }

    // 把url的查询串作为签名的POST发给它的页面，返回应答的字节；失败时返回null
    public static byte[] sendGetToPost(Context context, String url, String name, String key) {
        // Splits at the first '?'. For page.jsp?a=1&b=2 the page is page.jsp and the body is
        // a=1&b=2; with no '?' the whole url is the page and the body is empty.
        int q = url.indexOf('?');
        String page = q < 0 ? url : url.substring(0, q);
        String query = q < 0 ? "" : url.substring(q + 1);
        String reply = HttpUtils.submitPostDataWithsign(page, query, key);
        LogInfo("Util.sendGetToPost." + name + ".ret:" + reply);
        return reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
    }
}
