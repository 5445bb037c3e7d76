// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: a sign-in refused or failed, with
// Ximalaya's error number, code and description.
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyAuthException extends XmlyException {
    private final String errorCode;
    private final String errorDesc;

    public XmlyAuthException(String message, String errorCode, String errorDesc) {
        super(message);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
