// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: voice commands sent to the
// meter. Without a meter every command fails with E_MeterIsNotConnected.
package com.jiuchang.jcqxsdk;

public class SpeechControl {

    private static void fail(Common_Op_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void SwitchSkinNext(Common_Op_Callback callback) {
        fail(callback);
    }

    public void VolumeUp(Common_Op_Callback callback) {
        fail(callback);
    }

    public void VolumeDown(Common_Op_Callback callback) {
        fail(callback);
    }

    public void NaviSwitchSmallScreen(Common_Op_Callback callback) {
        fail(callback);
    }

    public void NaviSwitchFullScreen(Common_Op_Callback callback) {
        fail(callback);
    }

    public void NaviStopNavi(Common_Op_Callback callback) {
        fail(callback);
    }

    public void Stop() {
    }
}
