// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: sign-in through Ximalaya's web
// page. That page is not part of the stand-in, so the web sign-in always fails: the user stays signed out.
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

public class XmlySsoHandler {
    private final Activity activity;
    private final XmlyAuthInfo authInfo;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorizeWeb(IXmlyAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onXmlyException(
                new XmlyAuthException("Web sign-in is not available", null, null)));
    }
}
