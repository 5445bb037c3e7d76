// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: the answer to a shop login.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String message);
}
