// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: navigation shown on the
// meter. Without the engine and a meter every request fails with E_MeterIsNotConnected, and the AMap licence
// the engine would be given is refused.
package com.jiuchang.jcqxsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class NaviProvider {

    /** Sets up the navigation view; 1 when ready, else an error code. */
    public int Prepare(Activity activity, Bundle savedInstanceState, View controlView, int marginPx,
                       int heightPx) {
        return ResultCode.E_MeterIsNotConnected;
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void PrivacyAgree(Context context) {
    }

    public void Set_AmapAuthLicense(String key, String secret, String extra, Common_Op_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void SearchAddress(String keyword, String city, Common_GetList_Callback<SearchAddressResultItem> callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void StartNavi(double latitude, double longitude, Common_Op_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }
}
