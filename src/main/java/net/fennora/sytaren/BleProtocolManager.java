package net.fennora.sytaren;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import java.util.UUID;

import net.fennora.sytaren.bridge.BleRespBridge;
import net.fennora.sytaren.utils.L;

/**
 * The BLE dashboard link a host app drives itself (EcManager.initBleCharacteristics /
 * onBleDisconnected): the connected device and its GATT characteristic go to the BLE protocol
 * (BleRespBridge), which then speaks to the dashboard.
 */
public class BleProtocolManager {
    private static final String TAG = "BleProtocolManager";
    private static volatile BleProtocolManager sInstance;
    private volatile boolean mConnected;

    @NonNull
    public static BleProtocolManager get() {
        if (sInstance == null) {
            synchronized (BleProtocolManager.class) {
                if (sInstance == null) {
                    sInstance = new BleProtocolManager();
                }
            }
        }
        return sInstance;
    }

    public void setConnected(BluetoothDevice device, UUID uuid) {
        L.d(TAG, "setConnected: " + device + ", uuid:" + uuid);
        mConnected = true;
        BleRespBridge.getImpl().setConnected(device, uuid);
    }

    public void onFoundBluetoothGatt(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean isGlobal) {
        BleRespBridge.getImpl().onFoundBluetoothGatt(gatt, characteristic, isGlobal);
    }

    public void disconnected() {
        L.d(TAG, "disconnected, was connected:" + mConnected);
        mConnected = false;
        BleRespBridge.getImpl().disConnected();
    }

    public boolean isConnected() {
        return mConnected;
    }
}
