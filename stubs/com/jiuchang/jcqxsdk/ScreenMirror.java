// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: mirroring the phone screen
// to the meter. Without a meter mirroring never starts.
package com.jiuchang.jcqxsdk;

import android.app.Activity;

public class ScreenMirror {

    public void Prepare(Activity activity) {
    }

    public void Mirror_Start(Common_Op_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void Mirror_Stop() {
    }

    public boolean IsMirroring() {
        return false;
    }
}
