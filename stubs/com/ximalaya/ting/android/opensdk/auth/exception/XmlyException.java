// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: a sign-in failure.
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyException extends RuntimeException {
    public XmlyException(String message) {
        super(message);
    }
}
