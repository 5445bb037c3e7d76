/*
 * Implements the BLE bridge by passing device events on to BleProtocolBridge, BleNetHelper and
 * BleRespBridge, and by turning phone-side data into outgoing packets or BleRespBridge calls. That
 * data covers weather, location, altitude and hotspot credentials. The connect and disconnect
 * callbacks also add or remove the system notification, and init and destroy set up and tear down
 * BleDispatcher. The close-Wi-Fi and open-Wi-Fi dialogs share the single wifiDialog field. Under
 * the Stand or Neutral config, each dialog is limited by its own counter, which clearCache resets.
 * Counters are checked and changed on the calling thread, while the dialogs are built inside
 * CBThreadPoolExecutor.runOnMainThread.
 */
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

public class BleBridgeImpl implements BleBridgeInterface {

    // 0 after the user cancelled the dialog, 1 initially, counted up per shown dialog
    private int closeWifiTimes = 1;
    /**
     * Same scheme as closeWifiTimes, but for the open-Wi-Fi dialog.
     */
    private int openWifiTimes = 1;
    /**
     * Holds the dialog last created by either show method. The dismiss listener nulls it only
     * while it still points at that same instance.
     */
    private MirrorStandardDialog wifiDialog;
    /**
     * Defaults to true. It is only read and written through the getter and setter below, which log
     * each access.
     */
    boolean needScanWhenDisconnectEC = true;

    @Override
    public boolean getNeedScanWhenDisconnectEC() {
        DebugLogBuilderBool.log(new StringBuilder("getNeedScanWhenDisconnectEC() : "), needScanWhenDisconnectEC, "BleBridgeImpl");
        return needScanWhenDisconnectEC;
    }

    @Override
    public void setNeedScanWhenDisconnectEC(boolean needScanWhenDisconnectEC) {
        DebugLogBool.log("setNeedScanWhenDisconnectEC() : ", needScanWhenDisconnectEC, "BleBridgeImpl");
        this.needScanWhenDisconnectEC = needScanWhenDisconnectEC;
    }

    @Override
    public void clearCache() {
        // Both counters go back to 1 so each dialog can be shown again, then the stored
        // KEY_BLE_DEVICES_STATUS_DEFAULT_SHOW preference is removed.
        clearShowCloseWifiTimes();
        clearShowOpenWifiTimes();
        SpUtil.remove(MainApplication.getInstance(), "KEY_BLE_DEVICES_STATUS_DEFAULT_SHOW");
    }


    @Override
    public void onDeviceConnected(BluetoothDevice device, UUID uuid) {
        // The connection is announced to the protocol bridge, the BLE-net helper and then the
        // response bridge, which receives the device and UUID. The notification is added last and
        // skipped when PxcOrBleConnectedHelp.isBleFord() is true.
        BleProtocolBridge.getImpl().onDeviceConnected();
        BleNetHelper.get().onDeviceConnected();
        BleRespBridge.getImpl().setConnected(device, uuid);
        if (!PxcOrBleConnectedHelp.isBleFord()){
            SystemNotifyManager.getInstance().onEcConnected();
            L.d("BleBridgeImpl", "onDeviceConnected() add notification");
        }

    }

    @Override
    public void onDeviceDisconnected() {
        BleProtocolBridge.getImpl().onDeviceDisconnected();
        BleNetHelper.get().onDeviceDisconnected();
        BleRespBridge.getImpl().disConnected();

        // Hotspot state is reset on every BLE disconnect, whatever is decided about the
        // notification below.
        WifiHotspotUtils.reset();
        PXCService service = PXCService.getInstance(MainApplication.getInstance());
        // The notification stays while the PXC car link is still connecting. It also stays in the
        // isBleFord case, which never added it in onDeviceConnected.
        if (!service.getPXCForCar().isConnecting() && !PxcOrBleConnectedHelp.isBleFord()){
            SystemNotifyManager.getInstance().onEcDisconnected();
            L.d("BleBridgeImpl", "onDeviceDisconnected() remove notification");
        }

    }

    @Override
    public void onBleSdkReceive(BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        BleRespBridge.getImpl().onCharacteristicChanged(characteristic, isGlobal);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        BleRespBridge.getImpl().onCharacteristicWrite(characteristic);
    }

    @Override
    public boolean isBleNet() {
        return BleDispatcher.get().isBleNet();
    }

    @Override
    public void setNeedVerifyBle(boolean needVerifyBle) {
        BleRespBridge.getImpl().needVerifyBle(needVerifyBle);
    }

    @Override
    public void init(@NonNull Context context) {
        // Starts with an empty type array. Only an SDK build whose KeyConfig supports HUD passes
        // HUD to the dispatcher.
        SupportType.Type[] types = new SupportType.Type[0];
        if (Config.isSdk() && KeyConfig.get().supportHUD()) {
            types = new SupportType.Type[]{SupportType.Type.HUD};
        }
        BleDispatcher.get().init(context, types);
    }

    @Override
    public void initByBleNet(Context context) {
        // Unlike init, HUD is passed whatever the build config.
        BleDispatcher.get().init(context, SupportType.Type.HUD);
    }

    @Override
    public void destroy() {
        BleDispatcher.get().destroy();
    }

    @Override
    public void onCreteGroupSuccess() {
        if (BleConnectHelper.get().supportBleNet()) {
            BleConnectHelper.get().onCreateGroupSuccess();
        }
    }

    @Override
    public boolean isAutoConnectByBle() {
        // Returns false only when a HUD device is connected and its BleConnectDevice is in the
        // refuse list. In every other case, including when no HUD device is connected, the result
        // is BleConnectHelper's isLastConnectByBle.
        boolean isAutoConnectByBle = false;
        IDevice device = BleDispatcher.get().getHudConnectedDevice();
        if (null != device) {
            BleConnectHelper.BleConnectDevice bleConnectDevice = BleConnectHelper.get().getCurrentConnectDevice();
            if (null == bleConnectDevice) {
                // Without a current connect device, one is parsed from the connected IDevice just
                // for the refuse-list check; it is not stored here.
                bleConnectDevice = BleConnectHelper.get().parseBleDevice(device, false);
            }
            boolean inRefuseList = BleConnectHelper.get().isInRefuseList(bleConnectDevice);
            if (inRefuseList) {
                L.e("BleBridgeImpl", "isAutoConnectByBle refuse build ble net bleConnectDevice = " + bleConnectDevice);
                return isAutoConnectByBle;
            }
            L.e("BleBridgeImpl", "isAutoConnectByBle bleConnectDevice = " + bleConnectDevice);
        }
        boolean lastConnectByBle = BleConnectHelper.get().isLastConnectByBle();
        isAutoConnectByBle = lastConnectByBle;
        return isAutoConnectByBle;
    }

    @Override
    public boolean isAutoSendBuildNetByBle() {
        // Unlike isAutoConnectByBle, this returns false when no HUD device is connected. Otherwise
        // it is false for a refused device and else the device's isScanBefore flag.
        boolean isAutoSendBuildNetByBle = false;
        IDevice deviceB = BleDispatcher.get().getHudConnectedDevice();
        if (null != deviceB) {
            BleConnectHelper.BleConnectDevice bleConnectDeviceB = BleConnectHelper.get().getCurrentConnectDevice();
            if (null == bleConnectDeviceB) {
                bleConnectDeviceB = BleConnectHelper.get().parseBleDevice(deviceB, false);
            }
            boolean inRefuseListB = BleConnectHelper.get().isInRefuseList(bleConnectDeviceB);
            if (inRefuseListB) {
                L.e("BleBridgeImpl", "isAutoSendBuildNetByBle refuse build ble net bleConnectDevice = " + bleConnectDeviceB);
                return isAutoSendBuildNetByBle;
            }
            L.e("BleBridgeImpl", "isAutoSendBuildNetByBle bleConnectDevice = " + bleConnectDeviceB);
            isAutoSendBuildNetByBle = bleConnectDeviceB.isScanBefore;
            return isAutoSendBuildNetByBle;
        }
        return isAutoSendBuildNetByBle;
    }

    @Override
    public void sendSyncTimeOld() {
        BleRespBridge.getImpl().sendSyncTimeOld();

    }

    @Override
    public void sendVanReportSupportMode(byte[] data) {
        BleRespBridge.getImpl().sendCarInfoType(data);

    }

    @Override
    public void sendWeatherLive() {
        L.d("BleBridgeImpl", "sendWeatherLive()");
        // The city code also becomes the wrapper's area. An empty or null code only logs an error,
        // and nothing is built.
        String cityCode = WeatherPresenter.getPresenter().getCityCode();
        if (TextUtils.isEmpty(cityCode)) {
            L.e("BleBridgeImpl", "sendWeatherLive districtCode is null");
        } else {

            // The wrapper is built only in the callback, and only when it delivers a WeatherInfo
            // whose Lives is non-null.
            WeatherPresenter.getPresenter().getWeatherInfo(true, cityCode, new OnWeatherResultListener() {
                @Override
                public void onWeatherResult(@Nullable WeatherInfo weatherInfo) {
                    if (weatherInfo != null) {
                        Lives lives = weatherInfo.getLives();
                        if (lives != null) {
                            L.d("BleBridgeImpl", "live  成功");
                            WeatherInfoWrapper wrapper = new WeatherInfoWrapper("AMAP");
                            wrapper.setArea(cityCode);
                            wrapper.setWeather(lives.getWeather());
                            wrapper.setWindPower(lives.getWindPower());
                            wrapper.setWindDirection(lives.getWindDirection());
                            try {
                                // Temperature and humidity arrive as strings and are rounded to
                                // whole numbers: "23.6" gives 24 and "-0.4" gives 0. A non-numeric
                                // or null string throws, and the return in the catch means no
                                // PacketWeatherResponse is constructed.
                                wrapper.setTemperature((int) Math.round(Double.parseDouble(lives.getTemperature())));
                                wrapper.setHumidity((int) Math.round(Double.parseDouble(lives.getHumidity())));
                            } catch (NumberFormatException | NullPointerException e) {
                                L.e("BleBridgeImpl", "sendWeatherLive invalid temperature or humidity: " + e.getMessage());
                                return;
                            }
                            // The constructor is invoked for its effect and the instance is not
                            // kept.
                            new PacketWeatherResponse(wrapper);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void sendLocation() {
        // Longitude goes first into the wrapper's constructor, then latitude, both read from
        // WeatherPresenter at call time.
        LocationInfoWrapper wrapper = new LocationInfoWrapper(WeatherPresenter.getPresenter().getLongitude(), WeatherPresenter.getPresenter().getLatitude());
        new PacketLocationResponse(wrapper);
    }

    @Override
    public void saveConsumeOilHistory(String carType) {
        SpUtil.put(MainApplication.getInstance().getApplicationContext(), "sp_consume_oil_history", carType);
    }

    @Override
    public void onFoundBluetoothGatt(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        BleRespBridge.getImpl().onFoundBluetoothGatt(bluetoothGatt, characteristic, isGlobal);
    }

    @Override
    public boolean isBleNetPhoneAP() {
        return BleDispatcher.get().isBleNetPhoneAP();
    }

    @Override
    public void sendAltitude(boolean isForceSend) {
        double altitude = WeatherPresenter.getPresenter().getAltitude();
        L.d("BleBridgeImpl", "sendAltitude altitude ==  " + altitude);
        // Without force, a zero or negative altitude is skipped; with force, such values go
        // through too.
        if (!isForceSend && altitude <= 0) {
            return;
        }
        // Scales to tenths and truncates toward zero: 123.45 becomes 1234.5 and then 1234, and a
        // forced -5.27 becomes -52.
        int alt = Double.valueOf(altitude * 10).intValue();
        new PacketAltitudeResponse(alt);

    }

    @Override
    public void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue) {
        // The password is written to the log only as ***; the other three values are logged as
        // given.
        L.d("BleBridgeImpl", "ssid = " + ssid + ", pwd = ***" + ", auth = " + savePwd + ", mac = " + otherValue);
        BleRespBridge.getImpl().sendHotspot2Car(ssid, pwd, savePwd, otherValue);
    }

    @Override
    public void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue, String otherValue2) {
        L.d("BleBridgeImpl", "ssid = " + ssid + ", pwd = ***" + ", auth = " + savePwd + ", mac = " + otherValue + ", ip = " + otherValue2);
        BleRespBridge.getImpl().sendHotspot2Car(ssid, pwd, savePwd, otherValue, otherValue2);
    }

    @Override
    public void showCloseWifiDialog() {
        L.d("BleBridgeImpl", "showCloseWifiDialog()");
        DebugLogBuilderInt.log(new StringBuilder("showCloseWifiTimes == "), closeWifiTimes, "BleBridgeImpl");
        // Trace for Stand or Neutral, starting at 1. The first call passes both checks, raises the
        // counter to 2 and shows the dialog, and later calls return here. A cancel sets 0, so the
        // next call shows a toast instead, sets 2 and returns. Only clearShowCloseWifiTimes or
        // clearCache brings the dialog back. Other configs skip all three checks and build a
        // dialog on every call.
        if (closeWifiTimes > 1 && (Config.isStand() || Config.isNeutral())) {
            return;
        }
        if (closeWifiTimes == 0 && (Config.isStand() || Config.isNeutral())) {
            MToast.show(R.string.please_close_wifi_by_user);
            closeWifiTimes = 2;
            return;
        }
        if (Config.isStand() || Config.isNeutral()) {
            closeWifiTimes++;
        }
        // The counter has already been updated on the caller's thread before this block runs on
        // the main thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            wifiDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (wifiDialog != null) {
                wifiDialog.setContent(R.string.dialog_close_wifi_to_connect_hint);
                wifiDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                wifiDialog.setEnterText(R.string.close);
                wifiDialog.setCancelable(false);
                wifiDialog.setCanceledOnTouchOutside(false);
                // Captured so the dismiss listener clears wifiDialog only if it still refers to
                // this dialog and not to one created later.
                final MirrorStandardDialog shownDialog = wifiDialog;
                wifiDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(int state) {
                        if (wifiDialog == shownDialog) {
                            wifiDialog = null;
                        }
                    }
                });
                wifiDialog.setDismissOnProjectionConnected(false);
                wifiDialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                        // A 0 makes the next Stand or Neutral call show the toast instead of the
                        // dialog.
                        closeWifiTimes = 0;

                    }

                    @Override
                    public void onEnterClick() {
                        super.onEnterClick();
                        // From Android 10, ordinary apps cannot switch Wi-Fi themselves, so the
                        // Wi-Fi settings panel is opened from the top activity with request code
                        // 100. requireNonNull throws if no activity is on top.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                            Objects.requireNonNull(ActivityStackManager.getInstance().getTopActivity()).startActivityForResult(panelIntent, 100);
                        } else {
                            WifiUtls.turnOffWifi(MainApplication.getInstance());
                        }
                    }
                });
                if (!wifiDialog.isShowing()) {
                    wifiDialog.show();
                }
            }
        });
    }

    /**
     * Back to the starting value 1, so the next Stand or Neutral call shows the dialog once more.
     */
    public void clearShowCloseWifiTimes() {
        closeWifiTimes = 1;
    }

    public void clearShowOpenWifiTimes() {
        openWifiTimes = 1;
    }

    @Override
    public void showOpenWifiDialog() {
        L.d("BleBridgeImpl", "showOpenWifiDialog()");
        // Any dialog held in wifiDialog that is still showing blocks a new open dialog, whether it
        // is the open or the close one.
        if (null != wifiDialog && wifiDialog.isShowing()){
            L.d("BleBridgeImpl", "showOpenWifiDialog()  dialog is showing");
            return;
        }
        // The same counter rules as in showCloseWifiDialog, applied to openWifiTimes.
        if (openWifiTimes > 1 && (Config.isStand() || Config.isNeutral())) {
            return;
        }
        if (openWifiTimes == 0 && (Config.isStand() || Config.isNeutral())) {
            MToast.show(R.string.please_open_wifi_by_user);
            openWifiTimes = 2;
            return;
        }
        if (Config.isStand() || Config.isNeutral()) {
            openWifiTimes++;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            wifiDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (null != wifiDialog) {
                wifiDialog.setContent(R.string.dialog_open_wifi_to_connect_hint);
                wifiDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                wifiDialog.setEnterText(R.string.open);
                wifiDialog.setCancelable(false);
                wifiDialog.setCanceledOnTouchOutside(false);
                wifiDialog.setDismissOnProjectionConnected(false);
                final MirrorStandardDialog shownDialog = wifiDialog;
                wifiDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(int state) {
                        if (wifiDialog == shownDialog) {
                            wifiDialog = null;
                        }
                    }
                });
                wifiDialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                        openWifiTimes = 0;
                    }

                    @Override
                    public void onEnterClick() {
                        super.onEnterClick();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                            // Here the panel is started with startActivity and no request code.
                            Objects.requireNonNull(ActivityStackManager.getInstance().getTopActivity()).startActivity(panelIntent);
                        } else {
                            WifiUtls.turnOnWifi(MainApplication.getInstance());
                        }
                    }
                });
            }
            // Placed outside the setup block, but still guarded against DialogFactory returning
            // null.
            if (null != wifiDialog && !wifiDialog.isShowing()) {
                wifiDialog.show();
            }
        });
    }

    @Override
    public void startWaitApConnectTimer() {
        if (!Config.isMotoOrEasyRide()) {
            if (!Config.isSdk()) {
                return;
            }
        }
    }

    @Override
    public void stopWaitApConnectTimer() {
        L.d("BleBridgeImpl", "stopWaitApConnectTimer()");
        if (!Config.isMotoOrEasyRide()) {
            if (!Config.isSdk()) {
                return;
            }
        }

    }

    @Override
    public void hideDialog() {
        // The field is nulled here whether or not the dismiss listener has already done so. The
        // listener's identity check makes a second clear harmless.
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
    }
}
