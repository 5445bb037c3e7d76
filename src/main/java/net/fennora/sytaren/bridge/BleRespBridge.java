package net.fennora.sytaren.bridge;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import androidx.annotation.NonNull;
import java.util.UUID;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the BLE dashboard calls to BleRespBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and queries answer false.
 */
public class BleRespBridge implements BleRespBridgeInterface {
    private static final String TAG = "BleRespBridge";
    private static volatile BleRespBridgeInterface sInstance;
    private BleRespBridgeInterface mImpl;

    @NonNull
    public static BleRespBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (BleRespBridge.class) {
                if (sInstance == null) {
                    sInstance = new BleRespBridge();
                }
            }
        }
        return sInstance;
    }

    public BleRespBridge() {
        // Resolves to net.fennora.sytaren.bridge.BleRespBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (BleRespBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void init(Application app) {
        if (mImpl != null) {
            mImpl.init(app);
        }
    }

    @Override
    public void setConnected(BluetoothDevice device, UUID uuid) {
        if (mImpl != null) {
            mImpl.setConnected(device, uuid);
        }
    }

    @Override
    public void disConnected() {
        if (mImpl != null) {
            mImpl.disConnected();
        }
    }

    @Override
    public void needVerifyBle(boolean needVerifyBle) {
        if (mImpl != null) {
            mImpl.needVerifyBle(needVerifyBle);
        }
    }

    @Override
    public boolean supportBleNet() {
        return mImpl != null ? mImpl.supportBleNet() : false;
    }

    @Override
    public void setProtocolMtu(int mtu) {
        if (mImpl != null) {
            mImpl.setProtocolMtu(mtu);
        }
    }

    @Override
    public void onFoundBluetoothGatt(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        if (mImpl != null) {
            mImpl.onFoundBluetoothGatt(bluetoothGatt, characteristic, isGlobal);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        if (mImpl != null) {
            mImpl.onCharacteristicWrite(characteristic);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        if (mImpl != null) {
            mImpl.onCharacteristicChanged(characteristic, isGlobal);
        }
    }

    @Override
    public void sendBuildNetRequest() {
        if (mImpl != null) {
            mImpl.sendBuildNetRequest();
        }
    }

    @Override
    public void sendSyncTimeOld() {
        if (mImpl != null) {
            mImpl.sendSyncTimeOld();
        }
    }

    @Override
    public void sendTime() {
        if (mImpl != null) {
            mImpl.sendTime();
        }
    }

    @Override
    public void sendGPS(double altitude, double longitude, double latitude, String poi) {
        if (mImpl != null) {
            mImpl.sendGPS(altitude, longitude, latitude, poi);
        }
    }

    @Override
    public void sendWeather(String districtCode, int weather, int windPower, int windDirection, int temperature, int humidity) {
        if (mImpl != null) {
            mImpl.sendWeather(districtCode, weather, windPower, windDirection, temperature, humidity);
        }
    }

    @Override
    public void sendNaviInfo(int crossCode, int crossDestDis, String roadName, float speed, int remainDis, int remainTime, String naviDestination) {
        if (mImpl != null) {
            mImpl.sendNaviInfo(crossCode, crossDestDis, roadName, speed, remainDis, remainTime, naviDestination);
        }
    }

    @Override
    public void sendNaviEnd() {
        if (mImpl != null) {
            mImpl.sendNaviEnd();
        }
    }

    @Override
    public void sendCarInfoType(byte[] data) {
        if (mImpl != null) {
            mImpl.sendCarInfoType(data);
        }
    }

    @Override
    public void sendAppMessage(String packageName, String sourceTitle, String title, String content) {
        if (mImpl != null) {
            mImpl.sendAppMessage(packageName, sourceTitle, title, content);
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
}
