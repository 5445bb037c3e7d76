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
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.SystemNotifyManager;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.utils.WifiUtls;
import net.fennora.sytaren.weather.OnWeatherResultListener;
import net.fennora.sytaren.weather.entity.Lives;
import net.fennora.sytaren.weather.entity.WeatherInfo;

/**
 * Forwards the BLE link calls to BleBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and queries answer null/false/0.
 */
public class BleBridge implements BleBridgeInterface {
    private static final String TAG = "BleBridge";
    private static volatile BleBridgeInterface sInstance;
    private BleBridgeInterface mImpl;

    @NonNull
    public static BleBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (BleBridge.class) {
                if (sInstance == null) {
                    sInstance = new BleBridge();
                }
            }
        }
        return sInstance;
    }

    public BleBridge() {
        // Resolves to net.fennora.sytaren.bridge.BleBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (BleBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean getNeedScanWhenDisconnectEC() {
        return mImpl != null ? mImpl.getNeedScanWhenDisconnectEC() : false;
    }

    @Override
    public void setNeedScanWhenDisconnectEC(boolean needScanWhenDisconnectEC) {
        if (mImpl != null) {
            mImpl.setNeedScanWhenDisconnectEC(needScanWhenDisconnectEC);
        }
    }

    @Override
    public void clearCache() {
        if (mImpl != null) {
            mImpl.clearCache();
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device, UUID uuid) {
        if (mImpl != null) {
            mImpl.onDeviceConnected(device, uuid);
        }
    }

    @Override
    public void onDeviceDisconnected() {
        if (mImpl != null) {
            mImpl.onDeviceDisconnected();
        }
    }

    @Override
    public void onBleSdkReceive(BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        if (mImpl != null) {
            mImpl.onBleSdkReceive(characteristic, isGlobal);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        if (mImpl != null) {
            mImpl.onCharacteristicWrite(characteristic);
        }
    }

    @Override
    public boolean isBleNet() {
        return mImpl != null ? mImpl.isBleNet() : false;
    }

    @Override
    public void setNeedVerifyBle(boolean needVerifyBle) {
        if (mImpl != null) {
            mImpl.setNeedVerifyBle(needVerifyBle);
        }
    }

    @Override
    public void init(@NonNull Context context) {
        if (mImpl != null) {
            mImpl.init(context);
        }
    }

    @Override
    public void initByBleNet(Context context) {
        if (mImpl != null) {
            mImpl.initByBleNet(context);
        }
    }

    @Override
    public void destroy() {
        if (mImpl != null) {
            mImpl.destroy();
        }
    }

    @Override
    public void onCreteGroupSuccess() {
        if (mImpl != null) {
            mImpl.onCreteGroupSuccess();
        }
    }

    @Override
    public boolean isAutoConnectByBle() {
        return mImpl != null ? mImpl.isAutoConnectByBle() : false;
    }

    @Override
    public boolean isAutoSendBuildNetByBle() {
        return mImpl != null ? mImpl.isAutoSendBuildNetByBle() : false;
    }

    @Override
    public void sendSyncTimeOld() {
        if (mImpl != null) {
            mImpl.sendSyncTimeOld();
        }
    }

    @Override
    public void sendVanReportSupportMode(byte[] data) {
        if (mImpl != null) {
            mImpl.sendVanReportSupportMode(data);
        }
    }

    @Override
    public void sendWeatherLive() {
        if (mImpl != null) {
            mImpl.sendWeatherLive();
        }
    }

    @Override
    public void sendLocation() {
        if (mImpl != null) {
            mImpl.sendLocation();
        }
    }

    @Override
    public void saveConsumeOilHistory(String carType) {
        if (mImpl != null) {
            mImpl.saveConsumeOilHistory(carType);
        }
    }

    @Override
    public void onFoundBluetoothGatt(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        if (mImpl != null) {
            mImpl.onFoundBluetoothGatt(bluetoothGatt, characteristic, isGlobal);
        }
    }

    @Override
    public boolean isBleNetPhoneAP() {
        return mImpl != null ? mImpl.isBleNetPhoneAP() : false;
    }

    @Override
    public void sendAltitude(boolean isForceSend) {
        if (mImpl != null) {
            mImpl.sendAltitude(isForceSend);
        }
    }

    @Override
    public void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue) {
        if (mImpl != null) {
            mImpl.sendHotspot2Car(ssid, pwd, savePwd, otherValue);
        }
    }

    @Override
    public void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue, String otherValue2) {
        if (mImpl != null) {
            mImpl.sendHotspot2Car(ssid, pwd, savePwd, otherValue, otherValue2);
        }
    }

    @Override
    public void showCloseWifiDialog() {
        if (mImpl != null) {
            mImpl.showCloseWifiDialog();
        }
    }

    @Override
    public void showOpenWifiDialog() {
        if (mImpl != null) {
            mImpl.showOpenWifiDialog();
        }
    }

    @Override
    public void startWaitApConnectTimer() {
        if (mImpl != null) {
            mImpl.startWaitApConnectTimer();
        }
    }

    @Override
    public void stopWaitApConnectTimer() {
        if (mImpl != null) {
            mImpl.stopWaitApConnectTimer();
        }
    }

    @Override
    public void hideDialog() {
        if (mImpl != null) {
            mImpl.hideDialog();
        }
    }
}
