// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: who asks to sign in (app key,
// package, redirect address), handed to the Ximalaya app as extras.
package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;
import android.os.Bundle;

public class XmlyAuthInfo {
    private final String appKey;
    private final String packageName;
    private final String redirectUrl;
    private final String packageId;
    private String obtainAuthType;
    private String clientOsType;

    public XmlyAuthInfo(Context context, String appKey, String packageName, String redirectUrl, String packageId) {
        this.appKey = appKey;
        this.packageName = packageName;
        this.redirectUrl = redirectUrl;
        this.packageId = packageId;
    }

    /** What the sign-in hands back, e.g. "token" or "code". */
    public void setObtainAuthType(String obtainAuthType) {
        this.obtainAuthType = obtainAuthType;
    }

    public void setClientOsType(String clientOsType) {
        this.clientOsType = clientOsType;
    }

    public Bundle getAuthBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("app_key", appKey);
        bundle.putString("package_name", packageName);
        bundle.putString("redirect_uri", redirectUrl);
        bundle.putString("package_id", packageId);
        bundle.putString("response_type", obtainAuthType);
        bundle.putString("client_os_type", clientOsType);
        return bundle;
    }
}
