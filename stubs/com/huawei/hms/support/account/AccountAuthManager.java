// Stand-in for the phone maker's sign-in service. Its sign-in screen is an Intent whose result Intent
// carries the account's openId, uid, displayName, gender and avatarUri, or a statusCode when it failed.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import b.b.d.a.f;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {
    public static final int SIGN_IN_FAILED = 2001;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params, int type) {
        return new AccountAuthService();
    }

    public static f<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            int code = data == null ? SIGN_IN_FAILED : data.getIntExtra("statusCode", SIGN_IN_FAILED);
            return new f<>(null, new ApiException(new Status(code, null)));
        }
        return new f<>(new AuthAccount(data), null);
    }
}
