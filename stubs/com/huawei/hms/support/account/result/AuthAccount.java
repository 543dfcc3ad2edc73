// Stand-in for the sign-in service's account, read from the sign-in screen's result Intent.
package com.huawei.hms.support.account.result;

import android.content.Intent;

/**
 * Reads account fields from the result Intent's extras; a missing gender gives -1.
 */
public class AuthAccount {
    private final Intent data;

    public AuthAccount(Intent data) {
        this.data = data;
    }

    public String getOpenId() {
        return data.getStringExtra("openId");
    }

    public String getUid() {
        return data.getStringExtra("uid");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public int getGender() {
        return data.getIntExtra("gender", -1);
    }

    public String getAvatarUri() {
        return data.getStringExtra("avatarUri");
    }
}
