// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: signing the app user into
// the Youzan shop. The shop service is not reachable from the stand-in: a login always fails, so the shop
// pages stay signed out.
package com.youzan.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YouzanSDK {

    public static void yzlogin(String openUserId, String avatar, String extra, String nickName, String gender,
                               YzLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail("Youzan login is not available"));
    }

    /** Signs the shop user out: there is never a shop session to end. */
    public static void userLogout(Context context) {
    }
}
