package net.fennora.sytaren.bridge;

import android.util.Log;
import java.util.HashMap;

/**
 * The BLE dashboard protocol calls that BleProtocolBridgeImpl carries out.
 */
public interface BleProtocolBridgeInterface {
    void onReceiveSyncTime();

    void onReceiveQueryWeather();

    void onReceiveQueryAltitude();

    void onReceiveLocation();

    void onReceiveVanReportSupportMode();

    void onReceiveVan(HashMap<Byte, Integer> map);

    void onReceiveConsumeOilHistory(String json);

    void onReceiveAppMessageConfig(boolean isShowType, boolean isCallEnable, boolean isInitType, boolean isDestType);

    void onReceiveCallConfig(boolean callEnable);

    void onBleHandShakeResponse(String bleName, boolean supportBuildNet);

    void onBuildNetUsePhoneAp();

    void onBuildNetUsePhoneAp(int count);

    void onBuildNetNeedPhoneBuild(String ssid);

    void onBuildNetSucceed(String ssid);

    void onBuildNetAuthPending(String message);

    void onBuildNetAuthFail(String message);

    void onReceiveEcBtpNotifyCarNetInfo(String json);

    void onReceiveQueryTime();

    void onReceiveQueryWeatherNew();

    void onReceiveQueryGps();

    void onReceiveNaviHud(boolean forward, int distance, int status);

    void init();

    void onDeviceConnected();

    void onDeviceDisconnected();

    String getBleChannel();

    void verifyResult(boolean success, String message);

    void onReceiveCreateVirtualView(String json);

    /**
     * The dashboard closed its virtual view. Implementations that keep no virtual view leave it
     * to this default, which only records it.
     */
    default void onReceiveDestroyVirtualView() {
        net.fennora.sytaren.utils.L.d("BleProtocolBridge", "onReceiveDestroyVirtualView");
    }
}
