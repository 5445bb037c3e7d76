package net.fennora.sytaren.bridge;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import java.util.UUID;

/**
 * The BLE dashboard (HUD) link: GATT events in, time/GPS/weather/navigation/messages/hotspot out. Carried out by BleRespBridgeImpl.
 */
public interface BleRespBridgeInterface {
    void init(Application app);

    void setConnected(BluetoothDevice device, UUID uuid);

    void disConnected();

    void needVerifyBle(boolean needVerifyBle);

    boolean supportBleNet();

    void setProtocolMtu(int mtu);

    void onFoundBluetoothGatt(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean isGlobal);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, boolean isGlobal);

    void sendBuildNetRequest();

    void sendSyncTimeOld();

    void sendTime();

    void sendGPS(double altitude, double longitude, double latitude, String poi);

    void sendWeather(String districtCode, int weather, int windPower, int windDirection, int temperature, int humidity);

    void sendNaviInfo(int crossCode, int crossDestDis, String roadName, float speed, int remainDis, int remainTime, String naviDestination);

    void sendNaviEnd();

    void sendCarInfoType(byte[] data);

    void sendAppMessage(String packageName, String sourceTitle, String title, String content);

    void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue);

    void sendHotspot2Car(String ssid, String pwd, String savePwd, String otherValue, String otherValue2);
}
