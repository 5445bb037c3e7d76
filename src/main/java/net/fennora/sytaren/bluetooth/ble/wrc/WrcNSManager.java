/*
 * Keeps one BLE connection to a remote-control device through the Nordic BleManager and turns its
 * key notifications into callbacks. Connect requests record the target IDevice. The connection
 * observer methods match the Bluetooth address against it, update the stored binding flag through
 * BleUtil and report through mCallback.wrc(). Service discovery picks the key and
 * software-revision characteristics, and initialize enables notifications and reads the revision.
 * Each notification of two or more bytes becomes a WrcKeyEvent in the static mKeyQueue. One
 * background thread, started when the class loads, polls that queue and forwards each event to the
 * callback of the most recently built manager, or launches the home activity.
 */
package net.fennora.sytaren.bluetooth.ble.wrc;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bluetooth.utils.LogHelper;
import net.fennora.sytaren.bluetooth.utils.Util;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

@SuppressLint("MissingPermission")
@SuppressWarnings("unused")
public class WrcNSManager extends BleManager implements WrcConstants, ConnectionObserver {

    private static final String TAG = "WrcNSManager";

    /**
     * Holds the most recently constructed manager. The key thread reads it on every loop to pick
     * up the current callback.
     */
    public static WrcNSManager sInstance;
    /**
     * Until a manager has been constructed this is null, and the key thread logs and drops every
     * event it polls.
     */
    public static Context sApplicationContext;
    // 按键事件队列
    public static final LinkedBlockingDeque<WrcKeyEvent> mKeyQueue = new LinkedBlockingDeque<>();
    // 内部变量
    public Context mContext;
    public SafeCallback mCallback;
    /**
     * Set before each connect request and compared by address in the observer methods. It is not
     * cleared on disconnect, so later callbacks still receive the last device.
     */
    public IDevice mRecordConnectDevice;
    /**
     * Found in isRequiredServiceSupported, used in initialize, and reset to null in
     * onServicesInvalidated.
     */
    public BluetoothGattCharacteristic mKeyNotificationCharacteristic, mSoftwareCharacteristic;

    // 内部API
    public WrcNSManager(@NonNull Context context, @NonNull SafeCallback callback) {
        super(context);
        mContext = context.getApplicationContext();
        mCallback = callback;
        // Registering itself as the observer is what makes the onDevice* methods below run for
        // this manager.
        setConnectionObserver(this);
        // Overwrites the static references, so the key thread switches to this instance's callback
        // on its next loop.
        sInstance = this;
        sApplicationContext = mContext;
    }

    /*
     * =============================================================
     * 蓝牙功能相关的API，上层业务应用调用需注意
     * */
    public void onDestroy() {

    }

    // 设置当前连接的设备（主要用于蓝牙开关打开或关闭的操作, 确保 mRecordConnectDevice 不是空对象）
    public void setConnectDevice(@Nullable IDevice device) {
        mRecordConnectDevice = device;
    }

    // 静默绑定设备（注意：调用该方法需要确保设备是绑定状态）
    public void autoConnectDevice(@NonNull IDevice device) {
        mRecordConnectDevice = device;
        // Looks the device up by address, then tries to connect up to 3 more times with 200 ms
        // between attempts. It uses a direct connection rather than auto-connect, and the request
        // runs in the manager's request queue. connectDevice below does exactly the same.
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address)).retry(3, 200).useAutoConnect(false).enqueue();
    }

    // 绑定设备,执行静默绑定动作
    public void connectDevice(@NonNull IDevice device) {
        mRecordConnectDevice = device;
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address)).retry(3, 200).useAutoConnect(false).enqueue();
    }

    // 获取正在连接的设备
    public IDevice getConnectingDevice() {
        // Returns the recorded device only while the state is connecting; in any other state it
        // returns null, even when a device is recorded.
        if (getConnectionState() == BluetoothProfile.STATE_CONNECTING && mRecordConnectDevice != null) {
            return mRecordConnectDevice;
        } else {
            return null;
        }
    }

    // 获取已经连接的设备
    public IDevice getConnectedDevice() {
        if (getConnectionState() == BluetoothProfile.STATE_CONNECTED && mRecordConnectDevice != null) {
            return mRecordConnectDevice;
        } else {
            return null;
        }
    }

    // 判断设备是否是已绑定的设备
    public boolean checkedAutoConnect(@NonNull IDevice device) {
        return BleUtil.getDeviceIsBinding(mContext, device.address);
    }

    // 断开设备
    public void disconnect(boolean forgetIt) {
        // The binding flag is cleared only for a device that is fully connected. A device still
        // connecting keeps its flag, because getConnectedDevice returns null then.
        if (forgetIt) {
            IDevice connectedDevice = getConnectedDevice();
            if (connectedDevice != null) {
                BleUtil.setDeviceBinding(mContext, connectedDevice, false);
            }
        }
        disconnect().enqueue();
    }

    // 协议方面处理
    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        // Only the recorded address counts. A connection to any other device marks nothing as
        // bound and sends no callback.
        if (mRecordConnectDevice != null && Objects.equals(device.getAddress(), mRecordConnectDevice.address)) {
            BleUtil.setDeviceBinding(mContext, mRecordConnectDevice, true);
            mCallback.wrc().onDeviceConnected(mRecordConnectDevice);
        }
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason) {
        // A failed connect goes through the disconnect path, so reason code 4 clears the binding
        // there as well.
        onDeviceDisconnected(device, reason);
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
        // The binding is cleared only for reason code 4 with a matching address. The callback
        // below fires on every disconnection and may pass a null device.
        if (reason == 4 && mRecordConnectDevice != null && Objects.equals(device.getAddress(), mRecordConnectDevice.address)) {
            BleUtil.setDeviceBinding(mContext, mRecordConnectDevice, false);
        }
        mCallback.wrc().onDeviceDisconnected(mRecordConnectDevice, reason);
    }

    @Override
    public boolean shouldClearCacheWhenDisconnected() {
        // Returning true makes the library drop its cached GATT services on disconnect, so they
        // are discovered again on the next connection.
        return true;
    }

    @NonNull
    @Override
    public BleManagerGattCallback getGattCallback() {
        return new BleManagerGattCallback() {

            @Override
            public void initialize() {
                super.initialize();
                // The library calls initialize only after isRequiredServiceSupported returns true.
                // The notification enable is queued before the revision read, so the revision is
                // read second.
                if (mKeyNotificationCharacteristic != null) {
                    enableNotifications(mKeyNotificationCharacteristic).with(mKeyNotificationEnabledCallback).enqueue();
                    // Setting the callback is not a queued request. The handler is registered at
                    // once and receives every later notification from this characteristic.
                    setNotificationCallback(mKeyNotificationCharacteristic).with(mKeyNotificationReceivedCallback);
                }
                if (mSoftwareCharacteristic != null) {
                    readCharacteristic(mSoftwareCharacteristic).with(mSoftwareReceivedCallback).enqueue();
                }
            }

            @Override
            public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
                // The information service is optional. A missing service or revision
                // characteristic leaves mSoftwareCharacteristic null without failing the
                // connection.
                BluetoothGattService infomationService = gatt.getService(SERVICE_UUID_INFORMATION);
                if (infomationService != null) {
                    mSoftwareCharacteristic = infomationService.getCharacteristic(CHARACTERISTIC_UUID_SOFTWARE_REVISION);
                }
                List<BluetoothGattService> gattServices = gatt.getServices();
                for (BluetoothGattService gattService : gattServices) {
                    UUID service_uuid = gattService.getUuid();
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    // Every service is scanned. If more than one characteristic matches, the last
                    // one found wins.
                    if (LIST_SERVICE_UUID_NOTIFY.contains(service_uuid)) {
                        for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                            UUID characteristic_uuid = gattCharacteristic.getUuid();
                            if (LIST_CHARACTERISTIC_UUID_NOTIFY.contains(characteristic_uuid)) {
                                mKeyNotificationCharacteristic = gattCharacteristic;
                            }
                        }
                    }
                }
                // A device without a matching key characteristic is rejected as unsupported, and
                // initialize never runs for it.
                return mKeyNotificationCharacteristic != null;
            }

            @Override
            public void onServicesInvalidated() {
                // Both fields are cleared so that characteristics from an earlier connection are
                // not reused after the services are invalidated.
                mKeyNotificationCharacteristic = null;
                mSoftwareCharacteristic = null;
            }
        };
    }

    /**
     * Runs once the descriptor write that enables notifications has completed.
     */
    public DataSentCallback mKeyNotificationEnabledCallback = new DataSentCallback() {
        @Override
        public void onDataSent(@NonNull BluetoothDevice device, @NonNull Data data) {
            if (mRecordConnectDevice != null) {
                mCallback.wrc().onRegisterNotification(mRecordConnectDevice);
            }
        }
    };

    public DataReceivedCallback mSoftwareReceivedCallback = new DataReceivedCallback() {
        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            // The raw bytes are decoded with the platform default charset.
            String software_revision = new String(data.getValue());
            LogHelper.d(TAG, String.format("onCharacteristicRead()->>software_revision:%s", software_revision));
            if (mRecordConnectDevice != null) {
                mRecordConnectDevice.software_revision = software_revision;
                mCallback.wrc().onReadDeviceInfo(mRecordConnectDevice);
            }
        }
    };

    /**
     * Byte 0 is the action code and byte 1 is the key code; any further bytes are ignored. The
     * byte-to-int cast keeps the sign, so 0x10 gives 16 while 0x90 gives -112.
     */
    public DataReceivedCallback mKeyNotificationReceivedCallback = (device, data) -> {
        byte[] value = data.getValue();
        if (value == null || value.length < 2) {
            LogHelper.v(TAG, "parameter error:" + (value == null) + " or " + (value != null ? value.length : 0));
            return;
        }
        byte actionCode = value[0];
        byte keyCode = value[1];
        // 存入队列，队列已满时丢弃最早的事件
        synchronized (mKeyQueue) {
            // The new event is appended at the tail, and any thread waiting on the queue's
            // monitor is woken.
            mKeyQueue.offer(new WrcKeyEvent((int) keyCode, (int) actionCode));
            mKeyQueue.notify();
            // The queue is kept at three pending events at most. While it holds more, the oldest
            // event is removed from the head unless the consumer has already taken it, so the
            // three newest presses survive and each dropped one is logged.
            while (mKeyQueue.size() > 3) {
                WrcKeyEvent keyEvent = mKeyQueue.peekFirst();
                // If the consumer has already taken that event, removal fails and the loop checks
                // the size again without logging.
                if (keyEvent != null && mKeyQueue.removeFirstOccurrence(keyEvent)) {
                    LogHelper.d(TAG, String.format("onCharacteristicChanged()->> drop keyCode:%s actionCode:%s", keyEvent.KeyCode, keyEvent.ActionCode));
                }
            }
        }
    };

    // ------------------ launch key event processor---------------------------
    static {
        // 启动线程
        new Thread("keyEventProcessor") {
            @Override
            public void run() {
                // This thread runs for the life of the process and is shared by every manager
                // instance.
                LogHelper.d(TAG, "keyEventProcessor start");
                try {
                    SafeCallback callback = null;

                    while (true) {
                        if (sInstance != null) {
                            // If sInstance is null, the callback from the previous loop stays in
                            // use.
                            callback = sInstance.mCallback;
                        }
                        // 等待 500ms
                        WrcKeyEvent keyEvent = null;
                        try {
                            // The 500 ms timeout makes the loop re-read sInstance regularly even
                            // when no keys arrive.
                            keyEvent = mKeyQueue.poll(500, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            // After an interrupt the event stays null, so the loop simply
                            // continues.
                            e.printStackTrace();
                        }
                        if (keyEvent == null) continue;

                        if (sApplicationContext == null) {
                            LogHelper.e(TAG, "ApplicationContext is null");
                            continue;
                        }
                        try {
                            // 如果 CallBack 是空的，需要启动 主页
                            if (callback != null) {
                                // With a wrc handle but no registered WrcCallBack, only key codes
                                // 16 and 34 open the home activity; every other key is logged and
                                // dropped.
                                if (callback.wrc().getWrcCallBack() != null) {
                                    LogHelper.d(TAG, String.format("process ->>keyCode:%s actionCode:%s", keyEvent.KeyCode, keyEvent.ActionCode));
                                    callback.wrc().onWrcKeyEvent(keyEvent.KeyCode, keyEvent.ActionCode);
                                } else {
                                    switch (keyEvent.KeyCode) {
                                        // 仅这两个按键会启动主页
                                        case 16:
                                        case 34:
                                            Util.launchHomeActivity(sApplicationContext, "", keyEvent.KeyCode);
                                            break;
                                        default:
                                            LogHelper.d(TAG, "callback is null! skip key event:" + keyEvent.KeyCode);
                                            break;
                                    }
                                }
                            } else {
                                LogHelper.d(TAG, "callback is null! Try launch home activity.");
                                // With no callback at all, any key opens the home activity.
                                Util.launchHomeActivity(sApplicationContext, "", keyEvent.KeyCode);
                            }
                        } catch (RemoteException e) {
                            // If the callback throws a RemoteException, the same two key codes
                            // still open the home activity, and any other key is dropped without a
                            // log line.
                            LogHelper.e(TAG, e);
                            switch (keyEvent.KeyCode) {
                                case 16:
                                case 34:
                                    Util.launchHomeActivity(sApplicationContext, "", keyEvent.KeyCode);
                                    break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any other Throwable leaves the loop and ends the thread for good, so key
                    // events are no longer processed after that.
                    LogHelper.e("keyEventProcessor", e);
                } finally {
                    LogHelper.d(TAG, "keyEventProcessor exit!");
                }
            }
        }.start();
    }

    @Override
    public void log(int priority, @NonNull String message) {
        // Each message is passed on to the base class and also mirrored to LogHelper by priority.
        // Priorities outside these five, such as ASSERT, are not mirrored.
        super.log(priority, message);
        switch (priority) {
            case Log.VERBOSE:
                LogHelper.v(TAG, message);
                break;
            case Log.DEBUG:
                LogHelper.d(TAG, message);
                break;
            case Log.INFO:
                LogHelper.i(TAG, message);
                break;
            case Log.WARN:
                LogHelper.w(TAG, message);
                break;
            case Log.ERROR:
                LogHelper.e(TAG, message);
                break;
        }
    }


    /**
     * Plain holder for a queued key press. The constructor takes the key code first, the opposite
     * of the byte order in a notification.
     */
    public static class WrcKeyEvent {
        public int KeyCode;
        public int ActionCode;

        public WrcKeyEvent(int keyCode, int actionCode) {
            KeyCode = keyCode;
            ActionCode = actionCode;
        }
    }
}
