// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: an OAuth 2 access token read
// from the bundle a sign-in returns.
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;
import android.text.TextUtils;

public class XmlyAuth2AccessToken {
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        XmlyAuth2AccessToken t = new XmlyAuth2AccessToken();
        t.token = bundle.getString("access_token", "");
        t.refreshToken = bundle.getString("refresh_token", "");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException ignored) {
                t.expiresTime = 0;
            }
        }
        return t;
    }

    /** A token is there and has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "XmlyAuth2AccessToken{expiresTime=" + expiresTime + ", hasRefreshToken=" + !refreshToken.isEmpty() + "}";
    }
}
