package net.fennora.sytaren.hud.protocol.callback;

import androidx.annotation.Nullable;

import java.util.HashMap;

import net.fennora.sytaren.hud.protocol.bean.AppMessageConfig;

/**
 * What the BLE HUD sends to the app: handshake and verification, build-net progress, queries
 * (time, weather, GPS, altitude), vehicle data, configuration and the virtual view.
 */
public interface IReceiveCallback {
    void onBleHandShakeResponse(@Nullable String responseJson, boolean isNewProtocol);

    void verifyResult(boolean success, @Nullable String message);

    void onBuildNetUsePhoneAp();

    void onBuildNetUsePhoneAp(int phoneApFrequency);

    void onBuildNetNeedPhoneBuild(String buildNetJson);

    void onBuildNetSucceed(String buildNetJson);

    void onBuildNetAuthPending(String buildNetJson);

    void onBuildNetAuthFail(String buildNetJson);

    void onReceiveEcBtpNotifyApInfo();

    void onReceiveEcBtpNotifyCarNetInfo(String carNetInfoJson);

    void onReceiveSyncTime();

    void onReceiveQueryTime();

    void onReceiveQueryWeather();

    void onReceiveQueryWeatherNew();

    void onReceiveQueryGps();

    void onReceiveQueryAltitude();

    void onReceiveLocation();

    void onReceiveCompass();

    void onReceiveGuide();

    void onReceiveKeyboard();

    void onReceiveTheme();

    void onReceiveNaviHud(boolean hudSwitch, int maxNaviIcon, int hudSupportFunction);

    void onReceiveAppMessageConfig(AppMessageConfig config);

    void onReceiveCallConfig(boolean enabled);

    void onReceiveConsumeOilHistory(String oilHistoryJson);

    void onReceiveVanRealtime(HashMap<Byte, Integer> data);

    void onReceiveVanNonRealtime(HashMap<Byte, Integer> data);

    void onReceiveVanCustomize();

    void onReceiveVanReportSupportMode();

    void onReceiveCreateVirtualView(String viewJson);

    void onReceiveDestroyVirtualView();
}
