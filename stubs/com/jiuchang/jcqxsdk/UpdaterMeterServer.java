// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the meter's firmware
// version and update. Without a meter both fail with E_MeterIsNotConnected.
package com.jiuchang.jcqxsdk;

public class UpdaterMeterServer {

    public void GetMeterServerVersion(boolean fromMeter, Common_Op_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void UpdateMeterServer(String url, String version, Common_DownloadImport_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }
}
