/*
 * Public entry point for talking to a HUD over Bluetooth LE: the constructor builds one
 * HudProtocolManagerWrapper and stores the endpoint URLs, and nearly every instance method then
 * forwards its arguments unchanged to that wrapper. The on* methods relay GATT connection,
 * handshake, MTU, write-completion and notification events into the wrapper. The write* methods
 * log their name through HudProtocolLogger and then ask the wrapper to send one kind of message on
 * the characteristic the caller supplies. initEnvironment and setImei write static HttpConstant
 * fields instead, so those values are shared by every instance in the process.
 */
package net.fennora.sytaren.hud.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.UUID;

import net.fennora.sytaren.hud.protocol.bean.AppMessage;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeResponse;
import net.fennora.sytaren.hud.protocol.bean.CallInfo;
import net.fennora.sytaren.hud.protocol.bean.GpsInfo;
import net.fennora.sytaren.hud.protocol.bean.NaviInfo;
import net.fennora.sytaren.hud.protocol.bean.WeatherInfo;
import net.fennora.sytaren.hud.protocol.callback.IReceiveCallback;
import net.fennora.sytaren.hud.protocol.callback.IVerifyCallback;
import net.fennora.sytaren.hud.protocol.inter.BleMessageCallback;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

public class HudProtocolManager {
    /**
     * Assigned once in the constructor and never replaced, so every forwarded call on one manager
     * reaches the same wrapper and its connection state; because it is public, callers can also
     * reach the wrapper directly and skip the logging done here.
     */
    public final HudProtocolManagerWrapper mWrapper;

    /**
     * Static and fixed, so the result does not depend on any instance, device or connection.
     */
    public static String getVersion() {
        return "2.0.59.0d90a49";
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public HudProtocolManager(@NonNull Context context, String baseUrl, String urlBleActivate) {
        // Built before initEnvironment runs, so any HttpConstant value read while the wrapper is
        // constructed is the one set earlier in the process, not baseUrl or urlBleActivate.
        mWrapper = new HudProtocolManagerWrapper(context);
        // initEnvironment is final, so a subclass cannot override it and have the override run
        // against a half-built object while this constructor is still executing.
        initEnvironment(baseUrl, urlBleActivate);
    }

    /**
     * Hands the connected device, its UUID list and the verify callback to the wrapper in one
     * call; nothing is checked or logged at this level.
     */
    public void onConnected(@NonNull BluetoothDevice device, @NonNull List<UUID> uuids, IVerifyCallback verifyCallback) {
        mWrapper.onConnected(device, uuids, verifyCallback);
    }

    public void onBleHandShakeResponse(BluetoothGattCharacteristic characteristic, BleHandShakeResponse response) {
        mWrapper.onBleHandShakeResponse(characteristic, response);
    }

    /**
     * Like the other event relays here, this logs nothing, so connection events leave no trace
     * from this class.
     */
    public void onDisconnected() {
        mWrapper.onDisconnected();
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        mWrapper.onCharacteristicWrite(characteristic);
    }

    /**
     * The same writeNoResp flag is also taken by onCharacteristicChanged; this class stores
     * nothing besides mWrapper, so each call passes its own value on rather than reusing an
     * earlier one.
     */
    public void onFoundBluetoothGatt(@NonNull BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean writeNoResp) {
        mWrapper.onFoundBluetoothGatt(bluetoothGatt, bluetoothGattCharacteristic, writeNoResp);
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristicNotify, boolean writeNoResp) {
        mWrapper.onCharacteristicChanged(characteristicNotify, writeNoResp);
    }

    /**
     * The mtu is forwarded as received, with no bounds check in this layer.
     */
    public void onMtuChanged(int mtu) {
        mWrapper.onMtuChanged(mtu);
    }

    /**
     * Unlike every write* method, this send is not logged here.
     */
    public void sendBleHandShake(BluetoothGattCharacteristic characteristic) {
        mWrapper.sendBleHandShake(characteristic);
    }

    /**
     * 写数据导航信息协议。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param info                        要发送的数据。
     */
    public void writeNaviInfo(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, @NonNull NaviInfo info) {
        HudProtocolLogger.d("writeNaviInfo");
        // Only the tag is logged, not the NaviInfo contents, whereas writeAppMessage logs the
        // whole message.
        mWrapper.writeNaviInfo(bluetoothGattCharacteristic, info);
    }

    /**
     * 写结束导航信息协议。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     */
    public void writeNaviEnd(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        HudProtocolLogger.d("writeNaviEnd");
        mWrapper.writeNaviEnd(bluetoothGattCharacteristic);
    }

    /**
     * 写app消息数据。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param packageName                 app包名
     * @param message                     app消息内容
     */
    public void writeAppMessage(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, @NonNull String packageName, @NonNull String message) {
        // Convenience overload: it wraps the two strings in a fresh AppMessage, so both overloads
        // end in the same wrapper call.
        AppMessage appMessage = new AppMessage();
        appMessage.setPackageName(packageName);
        appMessage.setMessage(message);
        HudProtocolLogger.d("writeAppMessage appMessage " + appMessage.toString());
        mWrapper.writeAppMessage(bluetoothGattCharacteristic, appMessage);
    }

    /**
     * 写app消息数据。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param appMessage                  消息数据
     */
    public void writeAppMessage(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, @NonNull AppMessage appMessage) {
        // String concatenation calls toString implicitly, so this log line matches the other
        // overload; a null appMessage would be logged as "null" here instead of throwing.
        HudProtocolLogger.d("writeAppMessage appMessage " + appMessage);
        mWrapper.writeAppMessage(bluetoothGattCharacteristic, appMessage);
    }

    /**
     * 写天气信息协议。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param weatherInfo                 要发送的数据。
     */
    public void writeWeatherInfo(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, @NonNull WeatherInfo weatherInfo) {
        HudProtocolLogger.d("writeWeatherInfo");
        mWrapper.writeWeatherInfo(bluetoothGattCharacteristic, weatherInfo);
    }

    /**
     * 写当前海拔高度。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param meter                       海拔高度，单位米。
     */
    public void writeAltitude(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, int meter) {
        HudProtocolLogger.d("writeAltitude");
        // The value is an int in meters and passes through without a range check, so negative
        // altitudes reach the wrapper as given.
        mWrapper.writeAltitude(bluetoothGattCharacteristic, meter);
    }

    /**
     * 写通话信息。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param callInfo                    通话数据。
     */
    public void writeCallInfo(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, @NonNull CallInfo callInfo) {
        HudProtocolLogger.d("writeCallInfo");
        mWrapper.writeCallInfo(bluetoothGattCharacteristic, callInfo);
    }

    /**
     * 写系统时间，格式 HH:mm。
     *
     * @param bluetoothGattCharacteristic 数据写的地方
     * @param time                        时间，格式 HH:mm
     */
    public void writeTime(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, String time) {
        HudProtocolLogger.d("writeTime");
        // The HH:mm format is only documented: this method neither parses nor checks time, and
        // unlike the strings in writeAppMessage it carries no @NonNull.
        mWrapper.writeTime(bluetoothGattCharacteristic, time);
    }

    /**
     * 透传协议。
     *
     * @param bluetoothGattCharacteristic JPet数据写特征。
     * @param data                        协议字节流，里面包含了车机协议和hud协议。
     */
    public void writeTransparentProtocol(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data) {
        HudProtocolLogger.d("writeTransparentProtocol");
        // data goes through as one array with no null or length check here; any splitting into
        // packets is left to the wrapper.
        mWrapper.writeTransparentProtocol(bluetoothGattCharacteristic, data);
    }

    /**
     * 兼容jpet
     *
     * @param bluetoothGattCharacteristic jpet
     * @param data                        jpet
     */
    public void writeVirtual2(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data) {
        HudProtocolLogger.d("writeVirtual2");
        // Same pass-through shape as writeTransparentProtocol, under its own log tag and wrapper
        // method.
        mWrapper.writeVirtual2(bluetoothGattCharacteristic, data);
    }

    /**
     * hud告知jpet分包长度
     *
     * @param length 长度
     */
    public void setBleToJpetLength(int length) {
        // Only hands a length to the wrapper; it is not logged and sends nothing from this class.
        mWrapper.setBleToJpetLength(length);
    }


    /**
     * 获取是否能发送需要jpet转发的协议
     *
     * @return 是否
     */
    public boolean isCanSendVirtualCommand() {
        // Returns whatever the wrapper reports; this class caches nothing, so each call asks
        // afresh.
        return mWrapper.isCanSendVirtualCommand();
    }


    /**
     * 设置HUD发送给EasyConnect的回调数据(hud告知车机mtu）
     *
     * @param callback 回调
     */
    public void setBleMessageCallback(BleMessageCallback callback) {
        mWrapper.setBleMessageCallback(callback);
    }

    /**
     * 写HUD要求版本
     *
     * @param bluetoothGattCharacteristic bluetoothGattCharacteristic
     * @param weatherInfo                 weatherInfo
     */
    public void writeWeatherInfoNew(BluetoothGattCharacteristic bluetoothGattCharacteristic, WeatherInfo weatherInfo) {
        HudProtocolLogger.d("writeWeatherInfoNew");
        // Takes the same WeatherInfo type as writeWeatherInfo, but without @NonNull, and reaches a
        // different wrapper method.
        mWrapper.writeWeatherInfoNew(bluetoothGattCharacteristic, weatherInfo);
    }

    /**
     * 写gps信息。
     *
     * @param bluetoothGattCharacteristic 特征
     * @param gpsInfo                     gps数据
     */
    public void writeGpsInfo(BluetoothGattCharacteristic bluetoothGattCharacteristic, GpsInfo gpsInfo) {
        HudProtocolLogger.d("writeGpsInfo");
        // The public name writeGpsInfo maps onto the wrapper's writeGPS.
        mWrapper.writeGPS(bluetoothGattCharacteristic, gpsInfo);
    }


    /**
     * 接收协议回调
     *
     * @param iReceiveCallback 回调
     */
    public void setReceiveCallback(@Nullable IReceiveCallback iReceiveCallback) {
        HudProtocolLogger.d("setReceiveCallback");
        // Marked @Nullable, so null is accepted and handed to the wrapper unchanged.
        mWrapper.setReceiveCallback(iReceiveCallback);
    }

    /**
     * 发送蓝牙建网请求
     *
     * @param characteristic characteristic
     * @param is5GWifi       is5GWifi
     */
    public void writeBuildNetRequest(BluetoothGattCharacteristic characteristic, boolean is5GWifi) {
        HudProtocolLogger.d("writeBuildNetRequest");
        // is5GWifi is a boolean here, while the writeEcBtpRequestBuildNet overloads take it as a
        // String.
        mWrapper.writeBuildNetRequest(characteristic, is5GWifi);
    }

    /**
     * 发送同步时间协议
     *
     * @param characteristic characteristic
     */
    public void writeSyncTime(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeSyncTime");
        mWrapper.writeSyncTime(characteristic);
    }


    /**
     * writeLocation
     *
     * @param characteristic characteristic
     * @param location       location
     */
    public void writeLocation(BluetoothGattCharacteristic characteristic, Location location) {
        HudProtocolLogger.d("writeLocation");
        // The whole Location object is handed on; the wrapper decides which of its fields get
        // sent.
        mWrapper.writeLocation(characteristic, location);
    }

    /**
     * 更改HUD主题
     *
     * @param characteristic characteristic
     * @param theme          theme
     */
    public void writeTheme(BluetoothGattCharacteristic characteristic, int theme) {
        HudProtocolLogger.d("writeTheme");
        // theme is an int passed unchanged; no set of allowed values is checked here.
        mWrapper.writeTheme(characteristic, theme);
    }

    /**
     * 发送conditionGuide信息
     *
     * @param characteristic characteristic
     */
    public void writeGuide(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeGuide");
        mWrapper.writeGuide(characteristic);
    }

    /**
     * 发送CONDITION_TYPE_COMPASS信息
     *
     * @param characteristic characteristic
     * @param directionId    directionId
     */
    public void writeCompass(BluetoothGattCharacteristic characteristic, int directionId) {
        HudProtocolLogger.d("writeCompass");
        // directionId likewise goes through with no range check.
        mWrapper.writeCompass(characteristic, directionId);
    }

    /**
     * 发送CONDITION_TYPE_KEYBOARD信息
     *
     * @param characteristic characteristic
     */
    public void writeKeyboard(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeKeyboard");
        mWrapper.writeKeyboard(characteristic);
    }

    /**
     * 动力系统上报控制
     *
     * @param characteristic characteristic
     * @param data           data
     */
    public void writeVanReportSupportMode(BluetoothGattCharacteristic characteristic, byte[] data) {
        HudProtocolLogger.d("writeVanReportSupportMode");
        // The raw byte array is forwarded as given, in the same way as writeTransparentProtocol.
        mWrapper.writeVanReportSupportMode(characteristic, data);
    }

    /**
     * writeVanRealtime
     *
     * @param characteristic characteristic
     */
    public void writeVanRealtime(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeVanRealtime");
        mWrapper.writeVanRealtime(characteristic);
    }

    /**
     * writeVanNonRealtime
     *
     * @param characteristic characteristic
     */
    public void writeVanNonRealtime(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeVanNonRealtime");
        mWrapper.writeVanNonRealtime(characteristic);
    }

    /**
     * writeVanCustomize
     *
     * @param characteristic characteristic
     */
    public void writeVanCustomize(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeVanCustomize");
        mWrapper.writeVanCustomize(characteristic);
    }

    /**
     * 历史行车报告
     *
     * @param characteristic characteristic
     */
    public void writeConsumeOilHistory(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeConsumeOilHistory");
        mWrapper.writeConsumeOilHistory(characteristic);
    }


    /**
     * 发送请求
     *
     * @param characteristic characteristic
     * @param ip             ip
     * @param carNetName     carNetName
     * @param mac            mac
     * @param is5GWifi       is5GWifi
     */
    public void writeEcBtpRequestBuildNet(BluetoothGattCharacteristic characteristic, String ip, String carNetName, String mac, String is5GWifi) {
        HudProtocolLogger.d("writeEcBtpRequestBuildNet");
        // Both overloads log the same tag, so the log cannot show whether a pin was supplied.
        mWrapper.writeEcBtpRequestBuildNet(characteristic, ip, carNetName, mac, is5GWifi);
    }

    /**
     * 发送请求
     *
     * @param characteristic characteristic
     * @param ip             ip
     * @param carNetName     carNetName
     * @param mac            mac
     * @param is5GWifi       is5GWifi
     * @param pin            pin
     */
    public void writeEcBtpRequestBuildNet(BluetoothGattCharacteristic characteristic, String ip, String carNetName, String mac, String is5GWifi, String pin) {
        HudProtocolLogger.d("writeEcBtpRequestBuildNet");
        // Adds pin as the last argument and is otherwise identical to the five-argument overload.
        mWrapper.writeEcBtpRequestBuildNet(characteristic, ip, carNetName, mac, is5GWifi, pin);
    }

    /**
     * 发送通知
     *
     * @param characteristic characteristic
     */
    public void writeEcBtpNotifyBuildNetFinish(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeEcBtpNotifyBuildNetFinish");
        mWrapper.writeEcBtpNotifyBuildNetFinish(characteristic);
    }

    /**
     * 发送
     *
     * @param characteristic characteristic
     */
    public void writeEcBtpNotifyApInfo(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeEcBtpNotifyApInfo");
        mWrapper.writeEcBtpNotifyApInfo(characteristic);
    }

    /**
     * 发送通知
     *
     * @param characteristic characteristic
     */
    public void writeEcBtpNotifyCarNetInfo(BluetoothGattCharacteristic characteristic) {
        HudProtocolLogger.d("writeEcBtpNotifyCarNetInfo");
        mWrapper.writeEcBtpNotifyCarNetInfo(characteristic);
    }

    /**
     * 停止发送数据。
     */
    public void stopWrite() {
        HudProtocolLogger.d("stopWrite");
        // Logged and forwarded; this class keeps no write queue of its own to clear.
        mWrapper.stopWrite();
    }

    public boolean isBleConnected() {
        // The public name differs from the wrapper's isConnected, and the answer comes entirely
        // from the wrapper.
        return mWrapper.isConnected();
    }

    public final void initEnvironment(String baseUrl, String urlBleActivate) {
        // Static assignment: every HudProtocolManager in the process shares these URLs, so
        // constructing another manager, or calling this again, replaces them for all instances.
        HttpConstant.BASE_URL = baseUrl;
        HttpConstant.URL_ACTIVATE_SYTAREN = urlBleActivate;
    }

    public void setImei(String imei) {
        // Goes to HttpConstant, not to the wrapper, so the cached IMEI is shared process-wide,
        // like the URLs.
        HttpConstant.setCachedIMEI(imei);
    }


    public void needVerifyBle(boolean needVerifyBle) {
        // The flag is forwarded without being stored here; this class does not enforce when it is
        // called relative to onConnected.
        mWrapper.needVerifyBle(needVerifyBle);
    }
}
