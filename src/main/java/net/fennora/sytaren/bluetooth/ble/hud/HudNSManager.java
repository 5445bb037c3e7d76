/*
 * Manages one Bluetooth LE link to a HUD peripheral on top of the Nordic BleManager and reports
 * its events to mCallback.hud(). A connect call records the target IDevice and queues a connection
 * request. Service discovery then stores the GATT handle in BleService.gatt and looks for an
 * optional software-revision characteristic. It then tries three characteristic layouts in order
 * (V3, V2, V1) to fill the shared notification and write characteristic fields. initialize() then
 * queues the notification enable and the version read, and reports discovery. Writes, reads and
 * notification toggles work only while those fields are set, and onServicesInvalidated clears them
 * again. A per-address binding flag kept through BleUtil is set on connect and cleared on some
 * failures, and checkedAutoConnect reads it back.
 */
package net.fennora.sytaren.bluetooth.ble.hud;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.fennora.sytaren.bluetooth.BleService;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * Nordic 管理类
 */

public class HudNSManager extends BleManager implements HudConstants {

    @NonNull
    public final Context mContext;

    /**
     * Static, so one value is shared by every HudNSManager instance; set by the
     * isRequiredServiceSupportedV* matchers and cleared in onServicesInvalidated.
     */
    public static BluetoothGattCharacteristic mHudNotificationCharacteristic;
    /**
     * The device the app asked to connect to; connection and bonding callbacks compare its address
     * with the reporting BluetoothDevice before touching the binding flag.
     */
    public IDevice mRecordConnectDevice;
    /**
     * Target of sendHud and readCharacteristic; in the V3 and V1 layouts it can be the same object
     * as the notification characteristic.
     */
    public BluetoothGattCharacteristic mHudWriteCharacteristic;
    /**
     * 读取软件版本号
     */
    public BluetoothGattCharacteristic mSoftwareCharacteristic;

    /**
     * Registered in initialize() as the notification callback; it does nothing itself.
     */
    public final DataReceivedCallback mHudDataReceivedCallback = (device, data) -> {
        // 通知数据在 onCharacteristicChanged 中处理
    };

    /**
     * Every event leaves through mCallback.hud(), so that object must stay valid for the whole
     * life of this manager.
     */
    @NonNull
    public final SafeCallback mCallback;

    /**
     * MTU 改变的回调
     */
    public final MtuCallback mMtuCallback = (device, mtu) -> LogHelper.d("HudNSManager", String.format("onMtuChanged()->>mtu:%s", mtu));

    public HudNSManager(@NonNull final Context context, @NonNull SafeCallback callback) {
        super(context);
        // Keeps the application context rather than the caller's, so the manager does not hold an
        // Activity alive.
        this.mContext = context.getApplicationContext();
        this.mCallback = callback;
        setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnecting(@NonNull BluetoothDevice device) {
                LogHelper.d("HudNSManager", "onDeviceConnecting() device: " + device);
            }

            @Override
            public void onDeviceConnected(@NonNull BluetoothDevice device) {
                LogHelper.d("HudNSManager", "onDeviceConnected() device: " + device);
                // The binding flag is set only when the connected address equals the recorded
                // device, so a connection to some other peripheral is logged but not reported.
                if (mRecordConnectDevice != null && Objects.equals(device.getAddress(), mRecordConnectDevice.address)) {
                    BleUtil.setDeviceBinding(mContext, mRecordConnectDevice, true);
                    mCallback.hud().onDeviceConnected(mRecordConnectDevice, device);
                }
            }

            @Override
            public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason) {
                // A failed attempt is handled exactly like a disconnect, so the UI gets
                // onDeviceDisconnected and the saved gatt is dropped in both cases.
                onDeviceDisconnected(device, reason);
            }

            @Override
            public void onDeviceReady(@NonNull BluetoothDevice device) {
                LogHelper.d("HudNSManager", "onDeviceReady() device: " + device);
            }

            @Override
            public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
                // Only REASON_NOT_SUPPORTED, which the library reports when
                // isRequiredServiceSupported returned false, clears the stored binding; ordinary
                // link loss keeps it, so checkedAutoConnect still answers true afterwards.
                if (reason == ConnectionObserver.REASON_NOT_SUPPORTED && mRecordConnectDevice != null && Objects.equals(device.getAddress(), mRecordConnectDevice.address)) {
                    BleUtil.setDeviceBinding(mContext, mRecordConnectDevice, false);
                }
                // Reports the recorded device, not the one passed in, so the value may be null or
                // belong to another address than the device that dropped.
                mCallback.hud().onDeviceDisconnected(mRecordConnectDevice, reason);
                // 清除保存的 gatt
                BleService.gatt = null;
            }
        });
        // Bonding events are forwarded only after discovery has set mHudWriteCharacteristic;
        // events that come before that are only logged.
        setBondingObserver(new BondingObserver() {
            @Override
            public void onBondingRequired(@NonNull BluetoothDevice device) {
                LogHelper.d("HudNSManager", "onBondingRequired device:" + device + ", mHudWriteCharacteristic:" + mHudWriteCharacteristic);
                if (mHudWriteCharacteristic != null) {
                    mCallback.hud().onBondingRequired(device, mHudWriteCharacteristic);
                }
            }

            @Override
            public void onBonded(@NonNull BluetoothDevice device) {
                LogHelper.d("HudNSManager", "onBonded device:" + device + ", mHudWriteCharacteristic:" + mHudWriteCharacteristic);
                if (mHudWriteCharacteristic != null) {
                    UUID uuid = mHudWriteCharacteristic.getUuid();
                    // Same V3 test as in initialize(): in the V3 layout the write characteristic
                    // is the notification characteristic itself, so its UUID being in the V3 set
                    // marks that layout.
                    boolean v3 = HudConstants.HUD_UUID_NOTIFICATION_CHARACTERISTIC_V3.contains(uuid);
                    mCallback.hud().onBonded(device, mHudWriteCharacteristic, v3);
                }
            }

            @Override
            public void onBondingFailed(@NonNull BluetoothDevice device) {
                LogHelper.d("HudNSManager", "onBondingFailed device:" + device + ", mHudWriteCharacteristic:" + mHudWriteCharacteristic);
                // Unlike the disconnect path, this clears the binding by the bonding device's own
                // address, with no check against the recorded device.
                BleUtil.setDeviceBinding(mContext, device.getAddress(), false);
                if (mHudWriteCharacteristic != null) {
                    mCallback.hud().onBondingFailed(device, mHudWriteCharacteristic);
                }
            }
        });
    }

    public void setConnectDevice(@Nullable IDevice device) {
        // Only updates the recorded device; no connection is started, and null is accepted.
        mRecordConnectDevice = device;
    }

    public void autoConnectDevice(@NonNull IDevice device) {
        this.mRecordConnectDevice = device;
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
        // Queues a direct connection (no autoConnect) that the library retries up to 3 times, 200
        // ms apart; the call returns at once and the outcome arrives through the
        // ConnectionObserver.
        connect(bluetoothDevice)
                .retry(3, 200)
                .useAutoConnect(false)
                .enqueue();
    }

    public void connectDevice(@NonNull IDevice device) {
        // Same request as autoConnectDevice; getRemoteDevice expects a valid Bluetooth address
        // string in device.address.
        this.mRecordConnectDevice = device;
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
        connect(bluetoothDevice)
                .retry(3, 200)
                .useAutoConnect(false)
                .enqueue();
    }

    public IDevice getConnectingDevice() {
        // Returns the recorded device only while the library reports the connecting state; in any
        // other state the answer is null.
        if (getConnectionState() == BluetoothGatt.STATE_CONNECTING) {
            return mRecordConnectDevice != null ? mRecordConnectDevice : null;
        }
        return null;
    }

    public IDevice getConnectedDevice() {
        // Gives the recorded device only in the connected state, which the library can report
        // before services are discovered and initialize() has run.
        if (getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
            return mRecordConnectDevice != null ? mRecordConnectDevice : null;
        }
        return null;
    }

    public boolean checkedAutoConnect(@NonNull IDevice device) {
        // Reads the stored binding flag for the address; the connect and failure callbacks above
        // are what set and clear it.
        return BleUtil.getDeviceIsBinding(mContext, device.address);
    }

    public void disconnect(boolean needClearConnectedDeviceInfo) {
        if (needClearConnectedDeviceInfo) {
            // The flag is cleared only when a device is still connected at this moment; while
            // connecting or already disconnected, nothing is cleared.
            IDevice connectedDevice = getConnectedDevice();
            if (connectedDevice != null) {
                BleUtil.setDeviceBinding(mContext, connectedDevice, false);
            }
        }
        // The disconnect is queued whether or not the flag was cleared.
        disconnect().enqueue();
    }

    public void enableNotification() {
        // Does nothing until discovery has found a notification characteristic; initialize()
        // already enables notifications, so this mainly re-enables them after disableNotification.
        if (mHudNotificationCharacteristic != null) {
            LogHelper.d("HudNSManager", "enableNotification()");
            enableNotifications(mHudNotificationCharacteristic).enqueue();
        }
    }

    public void disableNotification() {
        if (mHudNotificationCharacteristic != null) {
            LogHelper.d("HudNSManager", "disableNotification()");
            disableNotifications(mHudNotificationCharacteristic).enqueue();
        }
    }

    public void changeMtu(int mtu) {
        // Ignored while not connected; the negotiated value is only logged, by mMtuCallback and by
        // onMtuChanged in the GATT callback.
        if (isConnected()) {
            requestMtu(mtu).with(mMtuCallback).enqueue();
        }
    }

    public void _overrideMtu(int mtu) {
        // Sets the MTU the library uses locally without sending an exchange request to the
        // peripheral, which changes how sendHud splits data.
        super.overrideMtu(mtu);
    }

    public void sendHud(@NonNull byte[] data, int writeType) {
        if (mHudWriteCharacteristic != null) {
            // split() cuts the payload into MTU-sized packets (MTU minus 3 bytes by default); with
            // MTU 23, a 50-byte buffer goes out as 20, 20 and 10 bytes, and writeType chooses
            // whether each packet is written with or without response.
            writeCharacteristic(mHudWriteCharacteristic, data, writeType)
                    .split()
                    .enqueue();
        }
    }

    /**
     * V3 Char 匹配，把服务保存
     */
    public final boolean isRequiredServiceSupportedV3(@NonNull List<BluetoothGattService> services) {
        // V3 layout: a single characteristic inside a HUD service must carry both the NOTIFY and
        // WRITE properties, and it fills both fields; a UUID match without both properties is only
        // logged.
        LogHelper.d("HudNSManager", "isRequiredServiceSupportedV3 size " + services.size());
        for (BluetoothGattService service : services) {
            UUID uuid = service.getUuid();
            // Services whose UUID is not in HUD_UUID_SERVICE are skipped entirely, so a matching
            // characteristic UUID in another service is never used.
            if (!HudConstants.HUD_UUID_SERVICE.contains(uuid)) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                UUID uuidCharacteristic = characteristic.getUuid();
                if (HudConstants.HUD_UUID_NOTIFICATION_CHARACTERISTIC_V3.contains(uuidCharacteristic)) {
                    LogHelper.w("HudNSManager", "found V3 uuid:" + uuidCharacteristic + ", properties: " + formatCharacteristicProperties(characteristic.getProperties()));
                    boolean isNotify = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                    boolean isWrite = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE;
                    if (isNotify && isWrite) {
                        mHudNotificationCharacteristic = characteristic;
                        LogHelper.w("HudNSManager", "found V3 mHudNotificationCharacteristic : " + mHudNotificationCharacteristic.getUuid());
                        mHudWriteCharacteristic = characteristic;
                        LogHelper.w("HudNSManager", "found V3 mHudWriteCharacteristic : " + mHudWriteCharacteristic.getUuid());
                    }
                }
            }
        }
        // The result comes from the fields rather than from this scan, so a value left by an
        // earlier scan also counts until onServicesInvalidated clears it.
        return mHudNotificationCharacteristic != null && mHudWriteCharacteristic != null;
    }

    /**
     * V2 Char匹配
     */
    public final boolean isRequiredServiceSupportedV2(@NonNull List<BluetoothGattService> services) {
        LogHelper.d("HudNSManager", "isRequiredServiceSupportedV2 size " + services.size());
        for (BluetoothGattService service : services) {
            UUID uuid = service.getUuid();
            if (!HUD_UUID_SERVICE.contains(uuid)) {
                continue;
            }
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                UUID uuidCharacteristic = characteristic.getUuid();
                // V2 layout: the notify and write roles sit on two characteristics with different
                // UUID sets; a match with the wrong property is skipped and the loop continues.
                if (HUD_UUID_NOTIFICATION_CHARACTERISTIC_V2.contains(uuidCharacteristic)) {
                    LogHelper.w("HudNSManager", "found V2 uuid:" + uuidCharacteristic + ", properties: " + formatCharacteristicProperties(characteristic.getProperties()));
                    boolean isNotify = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                    if (isNotify) {
                        mHudNotificationCharacteristic = characteristic;
                        LogHelper.w("HudNSManager", "found V2 mHudNotificationCharacteristic : " + mHudNotificationCharacteristic.getUuid());
                    }
                    // A characteristic that matched the notification set is never also checked
                    // against the write set.
                    continue;
                }

                if (HUD_UUID_WRITE_CHARACTERISTIC_V2.contains(uuidCharacteristic)) {
                    LogHelper.w("HudNSManager", "found V2 uuid:" + uuidCharacteristic + ", properties: " + formatCharacteristicProperties(characteristic.getProperties()));
                    boolean isWrite = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE;
                    if (isWrite) {
                        mHudWriteCharacteristic = characteristic;
                        LogHelper.w("HudNSManager", "found V2 mHudWriteCharacteristic : " + mHudWriteCharacteristic.getUuid());
                    }
                }
            }
        }
        // Both halves must be found, in any order or even in different HUD services; the last
        // match of each kind wins.
        return mHudNotificationCharacteristic != null && mHudWriteCharacteristic != null;
    }

    /**
     * V1 Char  匹配
     */
    public final boolean isRequiredServiceSupportedV1(@NonNull final List<BluetoothGattService> services) {
        LogHelper.d("HudNSManager", "isRequiredServiceSupportedV1 size " + services.size());
        for (BluetoothGattService service : services) {
            UUID uuid = service.getUuid();
            if (!HUD_UUID_SERVICE.contains(uuid)) {
                continue;
            }
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                UUID uuidCharacteristic = characteristic.getUuid();
                // V1 layout: one UUID set serves both roles, and each role is taken separately by
                // its property bit, so a characteristic with only NOTIFY fills just the
                // notification field.
                if (HUD_UUID_NOTIFICATION_WRITE_CHARACTERISTIC_V1.contains(uuidCharacteristic)) {
                    LogHelper.w("HudNSManager", "found V1 uuid:" + uuidCharacteristic + ", properties: " + formatCharacteristicProperties(characteristic.getProperties()));
                    boolean isNotify = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY;
                    if (isNotify) {
                        mHudNotificationCharacteristic = characteristic;
                        LogHelper.w("HudNSManager", "found V1 mHudNotificationCharacteristic : " + mHudNotificationCharacteristic.getUuid());
                    }
                    // Checked independently of NOTIFY, so one characteristic with both bits fills
                    // both fields, as in V3.
                    boolean isWrite = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE;
                    if (isWrite) {
                        mHudWriteCharacteristic = characteristic;
                        LogHelper.w("HudNSManager", "found V1 mHudWriteCharacteristic : " + mHudWriteCharacteristic.getUuid());
                    }
                }
            }
        }
        // When V3 and V2 both fail, any field they already set still counts here, because the
        // fields are not reset between the three scans.
        return mHudNotificationCharacteristic != null && mHudWriteCharacteristic != null;
    }

    /**
     * This method returns a Gatt callback that has all events related to connection, service discovery,
     * reading and writing characteristics and descriptors and reliable write transaction handled.
     *
     * @return Gatt callback object.
     */
    @NonNull
    @Override
    public BleManagerGattCallback getGattCallback() {
        // A new callback object is built on each call; the library runs isRequiredServiceSupported
        // after discovery, then initialize(), and calls onServicesInvalidated when the services go
        // away.
        return new BleManagerGattCallback() {

            @Override
            public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
                BluetoothGattService informations = null;

                // 保存 gatt
                BleService.gatt = gatt;

                if (HudConstants.SERVICE_UUID_INFORMATION.size() > 0) {
                    for (UUID uuid : HudConstants.SERVICE_UUID_INFORMATION) {
                        // Takes the first candidate information service the peripheral exposes, in
                        // the order of SERVICE_UUID_INFORMATION.
                        informations = gatt.getService(uuid);
                        if (informations != null) {
                            break;
                        }
                    }
                    if (informations != null) {
                        if (HudConstants.CHARACTERISTIC_UUID_SOFTWARE_REVISION.size() > 0) {
                            for (UUID uuid : HudConstants.CHARACTERISTIC_UUID_SOFTWARE_REVISION) {
                                // Assigned on every pass, so when no candidate UUID matches, the
                                // field ends up null and initialize() skips the version read.
                                mSoftwareCharacteristic = informations.getCharacteristic(uuid);
                                LogHelper.d("HudNSManager", "mSoftwareCharacteristic = " + mSoftwareCharacteristic);
                                if (mSoftwareCharacteristic != null) {
                                    break;
                                }
                            }
                        }
                    }
                }

                // Layouts are tried newest first and the first success wins; when all three fail,
                // the library disconnects with REASON_NOT_SUPPORTED, which clears the binding flag
                // in onDeviceDisconnected.
                if (isRequiredServiceSupportedV3(gatt.getServices())) {
                    return true;
                }

                if (isRequiredServiceSupportedV2(gatt.getServices())) {
                    return true;
                }

                if (isRequiredServiceSupportedV1(gatt.getServices())) {
                    return true;
                }
                return false;
            }

            @Override
            public void initialize() {
                super.initialize();
                // 开启通知
                if (mHudNotificationCharacteristic != null) {
                    // The callback has to be registered before notifications are enabled, so no
                    // packet arrives before a handler exists.
                    setNotificationCallback(mHudNotificationCharacteristic).with(mHudDataReceivedCallback);
                    enableNotifications(mHudNotificationCharacteristic).enqueue();
                }
                // 读取软件版本号
                if (mSoftwareCharacteristic != null) {
                    // The software revision reaches mSoftwareReceivedCallback, which copies it
                    // into the recorded device.
                    readCharacteristic(mSoftwareCharacteristic).with(mSoftwareReceivedCallback).enqueue();
                }
                LogHelper.d("HudNSManager", "initialize()");
                // 告诉界面服务完全发现好的消息
                if (mHudWriteCharacteristic != null) {
                    // Reported right after the requests above are queued, so the notification
                    // enable and version read may still be pending when the UI hears of it.
                    UUID uuid = mHudWriteCharacteristic.getUuid();
                    boolean v3 = HudConstants.HUD_UUID_NOTIFICATION_CHARACTERISTIC_V3.contains(uuid);
                    mCallback.hud().onServicesDiscovered(mRecordConnectDevice, mHudWriteCharacteristic, v3);
                }
            }

            @Override
            public void onServicesInvalidated() {
                // Clearing all three makes sendHud, enableNotification and readCharacteristic do
                // nothing (readCharacteristic throws) until a new discovery matches a layout
                // again.
                mSoftwareCharacteristic = null;
                mHudNotificationCharacteristic = null;
                mHudWriteCharacteristic = null;
            }

            @Override
            public void onMtuChanged(@NonNull BluetoothGatt gatt, int mtu) {
                super.onMtuChanged(gatt, mtu);
                LogHelper.d("HudNSManager", "onMtuChanged mtu =  " + mtu);
            }

            @Override
            public void onCharacteristicRead(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicRead(gatt, characteristic);
                LogHelper.d("HudNSManager", "onCharacteristicRead " + characteristic.getUuid());
                // Every completed read is forwarded, including the software-revision read that
                // mSoftwareReceivedCallback also handles.
                mCallback.hud().onCharacteristicRead(characteristic);
            }

            @Override
            public void onCharacteristicWrite(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicWrite(gatt, characteristic);
                LogHelper.d("HudNSManager", "onCharacteristicWrite " + characteristic.getUuid());
                // Fires per written packet, so a payload that sendHud split into three packets
                // gives three calls.
                mCallback.hud().onCharacteristicWrite(characteristic);
            }

            @Override
            public void onCharacteristicNotified(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicNotified(gatt, characteristic);
                LogHelper.d("HudNSManager", "onCharacteristicNotified " + characteristic.getUuid());
                // Notifications and indications both go through the same onCharacteristicChanged
                // path to the UI.
                onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicIndicated(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicIndicated(gatt, characteristic);
                LogHelper.d("HudNSManager", "onCharacteristicIndicated " + characteristic.getUuid());
                onCharacteristicChanged(gatt, characteristic);
            }

            /**
             * 获取数据回调
             */
            public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                boolean v3;
                // With no write characteristic the packet is reported as non-V3.
                if (mHudWriteCharacteristic != null) {
                    UUID uuid = mHudWriteCharacteristic.getUuid();
                    v3 = HudConstants.HUD_UUID_NOTIFICATION_CHARACTERISTIC_V3.contains(uuid);
                } else {
                    v3 = false;
                }
                // Passes the characteristic's current value and its full length.
                byte[] value = characteristic.getValue();
                mCallback.hud().onCharacteristicChanged(characteristic, value, value.length, v3);
            }
        };
    }

    /**
     * 打印log
     *
     * @param priority priority
     * @param message  message
     */
    @Override
    public void log(int priority, @NonNull String message) {
        // The library's own logging still runs first; the copy to LogHelper keeps only the five
        // standard priorities, and any other value is dropped.
        super.log(priority, message);
        switch (priority) {
            case Log.VERBOSE:
                LogHelper.v("HudNSManager", message);
                break;
            case Log.DEBUG:
                LogHelper.d("HudNSManager", message);
                break;
            case Log.INFO:
                LogHelper.i("HudNSManager", message);
                break;
            case Log.WARN:
                LogHelper.w("HudNSManager", message);
                break;
            case Log.ERROR:
                LogHelper.e("HudNSManager", message);
                break;
            default:
                break;
        }
    }

    /**
     * 断开连接时清除缓存
     */
    @Override
    public boolean shouldClearCacheWhenDisconnected() {
        // Returning true makes the library refresh the device's GATT cache on disconnect, so
        // services are discovered fresh on the next connection.
        return true;
    }

    /**
     * 读取数据
     */
    public void readCharacteristic() {
        LogHelper.e("HudNSManager", "readCharacteristic  mHudWriteCharacteristic = " + mHudWriteCharacteristic);
        // Unlike the other helpers, this one does not skip quietly: calling it before discovery or
        // after invalidation throws.
        if (mHudWriteCharacteristic == null) {
            throw new RuntimeException();
        }
        readCharacteristic(mHudWriteCharacteristic).enqueue();
    }

    public static String formatCharacteristicProperties(int properties) {
        // Each set property bit adds its name followed by a comma, in a fixed order; for READ and
        // NOTIFY set this gives "READ,NOTIFY," before the trim below.
        StringBuilder builder = new StringBuilder();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) == BluetoothGattCharacteristic.PROPERTY_BROADCAST) {
            builder.append("BROADCAST").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ) {
            builder.append("READ").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
            builder.append("WRITE_NO_RESPONSE").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE) {
            builder.append("WRITE").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            builder.append("NOTIFY").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
            builder.append("INDICATE").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) == BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) {
            builder.append("SIGNED_WRITE").append(',');
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) == BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) {
            builder.append("EXTENDED_PROPS").append(',');
        }

        // Removes the final comma; with no bits set the builder is empty and an empty string is
        // returned.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * 读取软件版本号
     */
    @NonNull
    public final DataReceivedCallback mSoftwareReceivedCallback = new DataReceivedCallback() {
        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            byte[] value = data.getValue();
            // Decodes the bytes with the platform default charset; a value of "1.2" read as three
            // bytes becomes the string "1.2".
            String mSoftwareRevision = new String(value);
            LogHelper.d("HudNSManager", String.format("onCharacteristicRead()->>software_revision:%s", mSoftwareRevision));
            // When no device was recorded, the revision is only logged and the UI gets no
            // onReadDeviceInfo.
            if (mRecordConnectDevice != null) {
                mRecordConnectDevice.software_revision = mSoftwareRevision;
                mCallback.hud().onReadDeviceInfo(mRecordConnectDevice);
            }
        }
    };

    /**
     * Has no body; no resources are released here, and a connection stays up until disconnect is
     * called.
     */
    public void onDestroy() {
    }
}
