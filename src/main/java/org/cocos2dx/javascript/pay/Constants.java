/*
 * Holds the key used to sign requests to the server.
 */
package org.cocos2dx.javascript.pay;

public class Constants {
    // 与服务器请求签名所用的密钥
    public static final String pay_key = "gxpay-miz-sign-key";
}
