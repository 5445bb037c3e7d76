// Stand-in for FastBle (com.clj.fastble), not served here: one GATT connection (FastBle's per-device
// BleBluetooth). Android's BluetoothGattCallback answers are handed to the app's callbacks on the main thread.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.ConnectException;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.OtherException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
class BleBluetooth {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BleManager manager;
    private final Handler handler;
    private final BleDevice bleDevice;
    private final BleGattCallback gattCallback;
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private volatile boolean closed;
    private volatile boolean activeDisconnect;

    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private final Map<String, BleNotifyCallback> pendingNotify = new HashMap<>();
    private final Map<String, WriteJob> writeJobs = new HashMap<>();
    private final Map<String, BleReadCallback> readCallbacks = new HashMap<>();
    private BleRssiCallback rssiCallback;
    private BleMtuChangedCallback mtuCallback;
    private final Map<Object, Runnable> timeouts = new HashMap<>();

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (connected || closed) {
                return;
            }
            BluetoothGatt g = gatt;
            close();
            manager.removeConnection(BleBluetooth.this);
            gattCallback.onConnectFail(bleDevice, BleManager.timeout());
            manager.log("connect timeout " + bleDevice.getMac() + " " + g);
        }
    };

    BleBluetooth(BleManager manager, BleDevice bleDevice, BleGattCallback gattCallback) {
        this.manager = manager;
        this.handler = manager.mainHandler;
        this.bleDevice = bleDevice;
        this.gattCallback = gattCallback;
    }

    BleDevice getBleDevice() {
        return bleDevice;
    }

    BluetoothGatt getGatt() {
        return gatt;
    }

    boolean isConnected() {
        return connected && !closed;
    }

    BluetoothGatt connect(Context context, long connectOverTime) {
        handler.post(gattCallback::onStartConnect);
        BluetoothDevice device = bleDevice.getDevice();
        try {
            gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        } catch (RuntimeException e) {
            manager.log("connectGatt failed: " + e);
            gatt = null;
        }
        if (gatt == null) {
            manager.removeConnection(this);
            handler.post(() -> gattCallback.onConnectFail(bleDevice,
                    new OtherException("GATT connect exception occurred!")));
            return null;
        }
        handler.postDelayed(connectTimeout, connectOverTime);
        return gatt;
    }

    void disconnect() {
        activeDisconnect = true;
        BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
        }
    }

    /** Closes the link at once; Android reports nothing further for it. */
    void close() {
        closed = true;
        connected = false;
        handler.removeCallbacks(connectTimeout);
        synchronized (this) {
            for (Runnable r : timeouts.values()) {
                handler.removeCallbacks(r);
            }
            timeouts.clear();
        }
        BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    // ---------------------------------------------------------------- Android's answers

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> onStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> onDiscovered(g, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onChanged(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            onChanged(characteristic, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> onNotifyDescriptorWritten(descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> onWritten(characteristic, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onRead(characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            onRead(characteristic, value, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            handler.post(() -> onRssi(rssi, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> onMtu(mtu, status));
        }
    };

    private void onStateChange(BluetoothGatt g, int status, int newState) {
        if (closed) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (!g.discoverServices()) {
                failConnect(g, new OtherException("GATT discover services exception occurred!"));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (connected) {
                connected = false;
                closed = true;
                manager.removeConnection(this);
                g.close();
                gattCallback.onDisConnected(activeDisconnect, bleDevice, g, status);
            } else {
                failConnect(g, new ConnectException(g, status));
            }
        }
    }

    private void onDiscovered(BluetoothGatt g, int status) {
        if (closed || connected) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handler.removeCallbacks(connectTimeout);
            gatt = g;
            connected = true;
            gattCallback.onConnectSuccess(bleDevice, g, status);
        } else {
            failConnect(g, new OtherException("GATT discover services exception occurred!"));
        }
    }

    private void failConnect(BluetoothGatt g, com.clj.fastble.exception.BleException e) {
        close();
        manager.removeConnection(this);
        gattCallback.onConnectFail(bleDevice, e);
    }

    // ---------------------------------------------------------------- helpers

    private BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
        BluetoothGatt g = gatt;
        if (g == null || uuidService == null || uuidCharacteristic == null) {
            return null;
        }
        try {
            BluetoothGattService service = g.getService(UUID.fromString(uuidService));
            return service != null ? service.getCharacteristic(UUID.fromString(uuidCharacteristic)) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String key(String uuid) {
        return uuid == null ? "" : uuid.toLowerCase();
    }

    private static String key(BluetoothGattCharacteristic c) {
        return c.getUuid().toString().toLowerCase();
    }

    private synchronized void startTimeout(Object op, long timeout, Runnable onTimeout) {
        Runnable r = () -> {
            synchronized (BleBluetooth.this) {
                if (timeouts.get(op) == null) {
                    return;
                }
                timeouts.remove(op);
            }
            onTimeout.run();
        };
        Runnable old = timeouts.put(op, r);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        handler.postDelayed(r, timeout);
    }

    private synchronized boolean stopTimeout(Object op) {
        Runnable r = timeouts.remove(op);
        if (r != null) {
            handler.removeCallbacks(r);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- notify

    void enableNotify(String uuidService, String uuidNotify, BleNotifyCallback cb, long timeout) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidNotify);
        if (c == null || (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            handler.post(() -> cb.onNotifyFailure(new OtherException("this characteristic not support notify!")));
            return;
        }
        String k = key(uuidNotify);
        synchronized (this) {
            notifyCallbacks.put(k, cb);
        }
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (!gatt.setCharacteristicNotification(c, true) || descriptor == null) {
            handler.post(() -> cb.onNotifyFailure(new OtherException(
                    "gatt setCharacteristicNotification fail")));
            return;
        }
        byte[] value = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        synchronized (this) {
            pendingNotify.put(k, cb);
        }
        startTimeout("notify:" + k, timeout, () -> {
            synchronized (this) {
                pendingNotify.remove(k);
            }
            cb.onNotifyFailure(BleManager.timeout());
        });
        if (!writeDescriptor(descriptor, value)) {
            stopTimeout("notify:" + k);
            synchronized (this) {
                pendingNotify.remove(k);
            }
            handler.post(() -> cb.onNotifyFailure(new OtherException("gatt writeDescriptor fail")));
        }
    }

    boolean disableNotify(String uuidService, String uuidNotify) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidNotify);
        if (c == null) {
            return false;
        }
        removeNotifyCallback(uuidNotify);
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        boolean ok = gatt.setCharacteristicNotification(c, false);
        if (descriptor != null) {
            ok &= writeDescriptor(descriptor, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return ok;
    }

    @SuppressWarnings("deprecation")
    private boolean writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    void removeNotifyCallback(String uuidNotify) {
        String k = key(uuidNotify);
        stopTimeout("notify:" + k);
        synchronized (this) {
            notifyCallbacks.remove(k);
            pendingNotify.remove(k);
        }
    }

    private void onNotifyDescriptorWritten(BluetoothGattDescriptor descriptor, int status) {
        String k = key(descriptor.getCharacteristic());
        BleNotifyCallback cb;
        synchronized (this) {
            cb = pendingNotify.remove(k);
        }
        if (cb == null || !stopTimeout("notify:" + k)) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            cb.onNotifySuccess();
        } else {
            cb.onNotifyFailure(new GattException(status));
        }
    }

    private void onChanged(BluetoothGattCharacteristic c, byte[] value) {
        BleNotifyCallback cb;
        synchronized (this) {
            cb = notifyCallbacks.get(key(c));
        }
        if (cb != null && value != null) {
            byte[] data = value.clone();
            handler.post(() -> cb.onCharacteristicChanged(data));
        }
    }

    // ---------------------------------------------------------------- write

    private final class WriteJob {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final boolean sendNextWhenLastSuccess;
        final long interval;
        final BleWriteCallback cb;
        final long timeout;
        int next;
        int acked;
        boolean failed;

        WriteJob(BluetoothGattCharacteristic characteristic, List<byte[]> packets, boolean sendNextWhenLastSuccess,
                 long interval, BleWriteCallback cb, long timeout) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.sendNextWhenLastSuccess = sendNextWhenLastSuccess;
            this.interval = interval;
            this.cb = cb;
            this.timeout = timeout;
        }

        /** Writes the next packet; without sendNextWhenLastSuccess the one after it follows after the interval. */
        void sendNext() {
            if (failed || next >= packets.size() || !isCurrent()) {
                return;
            }
            byte[] packet = packets.get(next++);
            startTimeout(this, timeout, () -> fail(BleManager.timeout()));
            if (!writeCharacteristic(characteristic, packet)) {
                stopTimeout(this);
                fail(new OtherException("gatt writeCharacteristic fail"));
                return;
            }
            if (!sendNextWhenLastSuccess && next < packets.size()) {
                handler.postDelayed(this::sendNext, interval);
            }
        }

        void onWritten(int status) {
            if (failed || !isCurrent()) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new GattException(status));
                return;
            }
            acked++;
            cb.onWriteSuccess(acked, packets.size(), packets.get(acked - 1));
            if (acked < next) {
                // packets already sent without waiting are still unconfirmed
                startTimeout(this, timeout, () -> fail(BleManager.timeout()));
            } else if (sendNextWhenLastSuccess && next < packets.size()) {
                handler.postDelayed(this::sendNext, interval);
            }
        }

        void fail(com.clj.fastble.exception.BleException e) {
            if (failed) {
                return;
            }
            failed = true;
            synchronized (BleBluetooth.this) {
                if (writeJobs.get(key(characteristic)) == this) {
                    writeJobs.remove(key(characteristic));
                }
            }
            handler.post(() -> cb.onWriteFailure(e));
        }

        boolean isCurrent() {
            synchronized (BleBluetooth.this) {
                return writeJobs.get(key(characteristic)) == this;
            }
        }
    }

    void write(String uuidService, String uuidWrite, List<byte[]> packets, boolean sendNextWhenLastSuccess,
               long interval, BleWriteCallback cb, long timeout) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidWrite);
        if (c == null || (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            handler.post(() -> cb.onWriteFailure(new OtherException("this characteristic not support write!")));
            return;
        }
        WriteJob job = new WriteJob(c, packets, sendNextWhenLastSuccess, interval, cb, timeout);
        synchronized (this) {
            WriteJob old = writeJobs.put(key(c), job);
            if (old != null) {
                stopTimeout(old);
            }
        }
        job.sendNext();
    }

    @SuppressWarnings("deprecation")
    private boolean writeCharacteristic(BluetoothGattCharacteristic c, byte[] packet) {
        BluetoothGatt g = gatt;
        if (g == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return g.writeCharacteristic(c, packet, c.getWriteType()) == BluetoothGatt.GATT_SUCCESS;
        }
        c.setValue(packet);
        return g.writeCharacteristic(c);
    }

    private void onWritten(BluetoothGattCharacteristic c, int status) {
        WriteJob job;
        synchronized (this) {
            job = writeJobs.get(key(c));
        }
        if (job == null) {
            return;
        }
        stopTimeout(job);
        job.onWritten(status);
        synchronized (this) {
            if (!job.failed && job.acked == job.packets.size() && writeJobs.get(key(c)) == job) {
                writeJobs.remove(key(c));
            }
        }
    }

    void removeWriteCallback(String uuidWrite) {
        synchronized (this) {
            WriteJob job = writeJobs.remove(key(uuidWrite));
            if (job != null) {
                stopTimeout(job);
            }
        }
    }

    // ---------------------------------------------------------------- read, rssi, mtu

    @SuppressWarnings("deprecation")
    void read(String uuidService, String uuidRead, BleReadCallback cb, long timeout) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidRead);
        if (c == null || (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            handler.post(() -> cb.onReadFailure(new OtherException("this characteristic not support read!")));
            return;
        }
        String k = key(c);
        synchronized (this) {
            readCallbacks.put(k, cb);
        }
        startTimeout("read:" + k, timeout, () -> {
            synchronized (this) {
                readCallbacks.remove(k);
            }
            cb.onReadFailure(BleManager.timeout());
        });
        if (!gatt.readCharacteristic(c)) {
            stopTimeout("read:" + k);
            synchronized (this) {
                readCallbacks.remove(k);
            }
            handler.post(() -> cb.onReadFailure(new OtherException("gatt readCharacteristic fail")));
        }
    }

    private void onRead(BluetoothGattCharacteristic c, byte[] value, int status) {
        String k = key(c);
        BleReadCallback cb;
        synchronized (this) {
            cb = readCallbacks.remove(k);
        }
        byte[] data = value != null ? value.clone() : null;
        handler.post(() -> {
            if (cb == null || !stopTimeout("read:" + k)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                cb.onReadSuccess(data);
            } else {
                cb.onReadFailure(new GattException(status));
            }
        });
    }

    void readRssi(BleRssiCallback cb, long timeout) {
        synchronized (this) {
            rssiCallback = cb;
        }
        startTimeout("rssi", timeout, () -> {
            synchronized (this) {
                rssiCallback = null;
            }
            cb.onRssiFailure(BleManager.timeout());
        });
        if (!gatt.readRemoteRssi()) {
            stopTimeout("rssi");
            synchronized (this) {
                rssiCallback = null;
            }
            handler.post(() -> cb.onRssiFailure(new OtherException("gatt readRemoteRssi fail")));
        }
    }

    private void onRssi(int rssi, int status) {
        BleRssiCallback cb;
        synchronized (this) {
            cb = rssiCallback;
            rssiCallback = null;
        }
        if (cb == null || !stopTimeout("rssi")) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            cb.onRssiSuccess(rssi);
        } else {
            cb.onRssiFailure(new GattException(status));
        }
    }

    void setMtu(int mtu, BleMtuChangedCallback cb, long timeout) {
        synchronized (this) {
            mtuCallback = cb;
        }
        startTimeout("mtu", timeout, () -> {
            synchronized (this) {
                mtuCallback = null;
            }
            cb.onSetMTUFailure(BleManager.timeout());
        });
        if (!gatt.requestMtu(mtu)) {
            stopTimeout("mtu");
            synchronized (this) {
                mtuCallback = null;
            }
            handler.post(() -> cb.onSetMTUFailure(new OtherException("gatt requestMtu fail")));
        }
    }

    private void onMtu(int mtu, int status) {
        BleMtuChangedCallback cb;
        synchronized (this) {
            cb = mtuCallback;
            mtuCallback = null;
        }
        if (cb == null || !stopTimeout("mtu")) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            cb.onMtuChanged(mtu);
        } else {
            cb.onSetMTUFailure(new GattException(status));
        }
    }
}
