/*
 * Sends POST requests signed with HMAC-SHA256. sign hashes the UTF-8 body with the UTF-8 key, and
 * submitPostDataWithsign sends that signature in the sign header, writes the body and returns the
 * reply text.
 */
package org.guixian.comms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtils {
    public static final String SIGN_HEADER = "sign";

    // 请求体的签名：以key做HmacSHA256，十六进制
    public static String sign(String body, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Signum 1 reads the 32-byte MAC as unsigned, and %064x restores the leading zeros
            // BigInteger drops. For example, a MAC whose first byte is 0x0a still gives text
            // starting 0a, always 64 hex digits.
            return String.format("%064x", new BigInteger(1, mac.doFinal(body.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            // Turns the checked exception into an unchecked one, so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    // POST请求体并附上签名，返回服务器的应答；连不上或被拒绝时返回null
    public static String submitPostDataWithsign(String url, String body, String key) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 5 seconds, so an unresponsive server can block the caller for about
            // 10 seconds; callers should stay off the UI thread.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            // The header must be set before getOutputStream connects, after which request
            // properties can no longer change. The signature covers the same string whose UTF-8
            // bytes are sent.
            conn.setRequestProperty(SIGN_HEADER, sign(body, key));
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, gives null, just like a
            // network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
