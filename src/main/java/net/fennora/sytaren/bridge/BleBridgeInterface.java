package net.fennora.sytaren.bridge;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;
import java.util.UUID;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.model.PacketAltitudeResponse;
import net.fennora.sytaren.ble.model.PacketLocationResponse;
import net.fennora.sytaren.ble.model.PacketWeatherResponse;
import net.fennora.sytaren.ble.wrapper.LocationInfoWrapper;
import net.fennora.sytaren.ble.wrapper.WeatherInfoWrapper;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bluetooth.SupportType;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.navi.utils.PxcOrBleConnectedHelp;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.SystemNotifyManager;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.utils.WifiUtls;
import net.fennora.sytaren.weather.OnWeatherResultListener;
import net.fennora.sytaren.weather.entity.Lives;
import net.fennora.sytaren.weather.entity.WeatherInfo;

/**
 * What BleBridge forwards to BleBridgeImpl.
 */
public interface BleBridgeInterface {
    boolean getNeedScanWhenDisconnectEC();

    void setNeedScanWhenDisconnectEC(boolean needScanWhenDisconnectEC);

    void clearCache();

    void onDeviceConnected(BluetoothDevice device, UUID uuid);

    void onDeviceDisconnected();

    void onBleSdkReceive(BluetoothGattCharacteristic characteristic, boolean isGlobal);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    boolean isBleNet();

    void setNeedVerifyBle(boolean needVerifyBle);

    void init(@NonNull Context context);

    void initByBleNet(Context context);

    void destroy();

    void onCreteGroupSuccess();

    boolean isAutoConnectByBle();

    boolean isAutoSendBuildNetByBle();

    void sendSyncTimeOld();

    void sendVanReportSupportMode(byte[] data);

    void sendWeatherLive();

    void sendLocation();

    void saveConsumeOilHistory(String carType);

    void onFoundBluetoothGatt(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean isGlobal);

    boolean isBleNetPhoneAP();

    void sendAltitude(boolean isForceSend);

    void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue);

    void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue, String otherValue2);

    void showCloseWifiDialog();

    void showOpenWifiDialog();

    void startWaitApConnectTimer();

    void stopWaitApConnectTimer();

    void hideDialog();
}
