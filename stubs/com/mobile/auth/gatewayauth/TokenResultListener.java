// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here: the answer to a token
// request, as the SDK's JSON text (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
