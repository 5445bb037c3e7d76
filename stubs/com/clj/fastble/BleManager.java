// Stand-in for FastBle (com.clj.fastble.BleManager), not served here: BLE scan, connect, notify, write,
// read, RSSI and MTU over Android's own BluetoothLeScanner and BluetoothGatt. Every callback runs on the
// main thread.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {

    static final String TAG = "FastBle";
    /** Payload bytes per packet with the default 23-byte MTU. */
    private static final int DEFAULT_WRITE_DATA_SPLIT_COUNT = 20;

    private static final BleManager INSTANCE = new BleManager();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled = false;
    private int splitWriteNum = DEFAULT_WRITE_DATA_SPLIT_COUNT;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;

    /** Connections by MAC address, connecting or connected. */
    private final Map<String, BleBluetooth> connections = new LinkedHashMap<>();

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private BluetoothLeScanner activeScanner;
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private final Runnable scanTimeoutRunnable = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        // A process has one Application; a new one (each test's) gets the adapter of its own process.
        if (app != null && context != app) {
            context = app;
            bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        }
    }

    public Context getContext() {
        return context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setOperateTimeout(long timeout) {
        operateTimeout = timeout;
        return this;
    }

    public long getOperateTimeout() {
        return operateTimeout;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    public long getConnectOverTime() {
        return connectOverTime;
    }

    /** Bytes per packet when a write is split. */
    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public int getSplitWriteNum() {
        return splitWriteNum;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public BleScanRuleConfig getScanRuleConfig() {
        return scanRuleConfig;
    }

    public boolean isSupportBle() {
        return context != null && bluetoothAdapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    // ---------------------------------------------------------------- scan

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Scans with the rule set by initScanRule; reports each matching device once. */
    public void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        synchronized (this) {
            if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
                log("scan not started: " + (scanner == null ? "Bluetooth not enabled" : "already scanning"));
                mainHandler.post(() -> callback.onScanStarted(false));
                return;
            }
            scanResults.clear();
            scanCallback = callback;
            activeScanner = scanner;
            try {
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                scanner.startScan(null, settings, leScanCallback);
            } catch (RuntimeException e) {
                log("startScan failed: " + e);
                scanCallback = null;
                activeScanner = null;
                mainHandler.post(() -> callback.onScanStarted(false));
                return;
            }
            scanState = BleScanState.STATE_SCANNING;
        }
        mainHandler.post(() -> callback.onScanStarted(true));
        long timeout = scanRuleConfig.getScanTimeOut();
        if (timeout > 0) {
            mainHandler.postDelayed(scanTimeoutRunnable, timeout);
        }
    }

    /** Stops a running scan; its callback gets onScanFinished with what was found. */
    public void cancelScan() {
        BleScanCallback callback;
        List<BleDevice> found;
        synchronized (this) {
            if (scanState != BleScanState.STATE_SCANNING) {
                return;
            }
            mainHandler.removeCallbacks(scanTimeoutRunnable);
            try {
                activeScanner.stopScan(leScanCallback);
            } catch (RuntimeException e) {
                log("stopScan failed: " + e);
            }
            scanState = BleScanState.STATE_IDLE;
            callback = scanCallback;
            scanCallback = null;
            activeScanner = null;
            found = new ArrayList<>(scanResults.values());
        }
        mainHandler.post(() -> callback.onScanFinished(found));
    }

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onDeviceFound(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("onScanFailed " + errorCode);
            cancelScan();
        }
    };

    private void onDeviceFound(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        String name = device.getName();
        if (name == null && record != null) {
            name = record.getDeviceName();
        }
        if (!matches(name, device.getAddress(), record)) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, result.getRssi(),
                record != null ? record.getBytes() : null, result.getTimestampNanos());
        BleScanCallback callback;
        boolean isNew;
        synchronized (this) {
            callback = scanCallback;
            if (callback == null) {
                return;
            }
            isNew = !scanResults.containsKey(device.getAddress());
            scanResults.put(device.getAddress(), bleDevice);
        }
        mainHandler.post(() -> {
            callback.onLeScan(bleDevice);
            if (isNew) {
                callback.onScanning(bleDevice);
            }
        });
    }

    private boolean matches(String name, String mac, ScanRecord record) {
        BleScanRuleConfig rule = scanRuleConfig;
        String ruleMac = rule.getDeviceMac();
        if (ruleMac != null && !ruleMac.isEmpty() && !ruleMac.equalsIgnoreCase(mac)) {
            return false;
        }
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            if (name == null) {
                return false;
            }
            boolean nameOk = false;
            for (String n : names) {
                if (n != null && (rule.isFuzzy() ? name.contains(n) : name.equals(n))) {
                    nameOk = true;
                    break;
                }
            }
            if (!nameOk) {
                return false;
            }
        }
        UUID[] uuids = rule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            List<ParcelUuid> advertised = record != null ? record.getServiceUuids() : null;
            if (advertised == null) {
                return false;
            }
            for (UUID uuid : uuids) {
                if (!advertised.contains(new ParcelUuid(uuid))) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- connect

    /** Connects to the device with this MAC address (upper case, colon separated). */
    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (bluetoothAdapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            mainHandler.post(() -> {
                callback.onStartConnect();
                callback.onConnectFail(null, new OtherException("Not a valid Bluetooth address: " + mac));
            });
            return null;
        }
        return connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        if (!isBlueEnable()) {
            mainHandler.post(() -> {
                callback.onStartConnect();
                callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!"));
            });
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            mainHandler.post(() -> {
                callback.onStartConnect();
                callback.onConnectFail(bleDevice, new OtherException("Not Found Device Exception Occurred!"));
            });
            return null;
        }
        BleBluetooth old;
        BleBluetooth conn = new BleBluetooth(this, bleDevice, callback);
        synchronized (connections) {
            old = connections.get(bleDevice.getMac());
            if (old != null && old.isConnected()) {
                BluetoothGatt gatt = old.getGatt();
                mainHandler.post(() -> {
                    callback.onStartConnect();
                    callback.onConnectSuccess(old.getBleDevice(), gatt, BluetoothGatt.GATT_SUCCESS);
                });
                return gatt;
            }
            connections.put(bleDevice.getMac(), conn);
        }
        if (old != null) {
            old.close();
        }
        return conn.connect(context, connectOverTime);
    }

    void removeConnection(BleBluetooth conn) {
        synchronized (connections) {
            if (connections.get(conn.getBleDevice().getMac()) == conn) {
                connections.remove(conn.getBleDevice().getMac());
            }
        }
    }

    private BleBluetooth connection(BleDevice bleDevice) {
        if (bleDevice == null) {
            return null;
        }
        return connection(bleDevice.getMac());
    }

    private BleBluetooth connection(String mac) {
        if (mac == null) {
            return null;
        }
        synchronized (connections) {
            BleBluetooth conn = connections.get(mac);
            return conn != null && conn.isConnected() ? conn : null;
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return connection(bleDevice) != null;
    }

    public boolean isConnected(String mac) {
        return connection(mac) != null;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        BleBluetooth conn = connection(bleDevice);
        return conn != null ? conn.getGatt() : null;
    }

    /** BluetoothProfile.STATE_* of the GATT link to this device, as Android reports it. */
    public int getConnectState(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getDevice() == null || bluetoothManager == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return bluetoothManager.getConnectionState(bleDevice.getDevice(), BluetoothProfile.GATT);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        synchronized (connections) {
            for (BleBluetooth conn : connections.values()) {
                if (conn.isConnected()) {
                    list.add(conn.getBleDevice());
                }
            }
        }
        return list;
    }

    /** Asks the device to disconnect; its callback gets onDisConnected(true, ...) when Android confirms. */
    public void disconnect(BleDevice bleDevice) {
        BleBluetooth conn = connection(bleDevice);
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void disconnectAllDevice() {
        List<BleBluetooth> all;
        synchronized (connections) {
            all = new ArrayList<>(connections.values());
        }
        for (BleBluetooth conn : all) {
            conn.disconnect();
        }
    }

    /** Stops scanning and closes every connection at once, without further callbacks. */
    public void destroy() {
        cancelScan();
        List<BleBluetooth> all;
        synchronized (connections) {
            all = new ArrayList<>(connections.values());
            connections.clear();
        }
        for (BleBluetooth conn : all) {
            conn.close();
        }
    }

    // ---------------------------------------------------------------- operations

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleNotifyCallback can not be Null!");
        }
        BleBluetooth conn = connection(bleDevice);
        if (conn == null) {
            mainHandler.post(() -> callback.onNotifyFailure(new OtherException("This device not connect!")));
            return;
        }
        conn.enableNotify(uuidService, uuidNotify, callback, operateTimeout);
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        BleBluetooth conn = connection(bleDevice);
        return conn != null && conn.disableNotify(uuidService, uuidNotify);
    }

    public void removeNotifyCallback(BleDevice bleDevice, String uuidNotify) {
        BleBluetooth conn = connection(bleDevice);
        if (conn != null) {
            conn.removeNotifyCallback(uuidNotify);
        }
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data,
                      BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, true, callback);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, split, true, 0, callback);
    }

    /**
     * Writes data to a characteristic. With split, data longer than setSplitWriteNum goes out in packets of
     * that size, intervalBetweenTwoPackage ms apart; with sendNextWhenLastSuccess each packet waits for the
     * previous one's write confirmation. onWriteSuccess is called for each packet.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage, BleWriteCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleWriteCallback can not be Null!");
        }
        if (data == null || data.length < 1) {
            mainHandler.post(() -> callback.onWriteFailure(new OtherException("the data to be written is empty")));
            return;
        }
        BleBluetooth conn = connection(bleDevice);
        if (conn == null) {
            mainHandler.post(() -> callback.onWriteFailure(new OtherException("This device not connect!")));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? splitWriteNum : data.length;
        for (int from = 0; from < data.length; from += size) {
            int len = Math.min(size, data.length - from);
            byte[] packet = new byte[len];
            System.arraycopy(data, from, packet, 0, len);
            packets.add(packet);
        }
        conn.write(uuidService, uuidWrite, packets, sendNextWhenLastSuccess, intervalBetweenTwoPackage, callback,
                operateTimeout);
    }

    public void removeWriteCallback(BleDevice bleDevice, String uuidWrite) {
        BleBluetooth conn = connection(bleDevice);
        if (conn != null) {
            conn.removeWriteCallback(uuidWrite);
        }
    }

    public void read(BleDevice bleDevice, String uuidService, String uuidRead, BleReadCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleReadCallback can not be Null!");
        }
        BleBluetooth conn = connection(bleDevice);
        if (conn == null) {
            mainHandler.post(() -> callback.onReadFailure(new OtherException("This device is not connected!")));
            return;
        }
        conn.read(uuidService, uuidRead, callback, operateTimeout);
    }

    public void readRssi(BleDevice bleDevice, BleRssiCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleRssiCallback can not be Null!");
        }
        BleBluetooth conn = connection(bleDevice);
        if (conn == null) {
            mainHandler.post(() -> callback.onRssiFailure(new OtherException("This device is not connected!")));
            return;
        }
        conn.readRssi(callback, operateTimeout);
    }

    /** Asks for an ATT MTU between 23 and 512. */
    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleMtuChangedCallback can not be Null!");
        }
        if (mtu > 512 || mtu < 23) {
            mainHandler.post(() -> callback.onSetMTUFailure(new OtherException("mtu must be between 23 and 512")));
            return;
        }
        BleBluetooth conn = connection(bleDevice);
        if (conn == null) {
            mainHandler.post(() -> callback.onSetMTUFailure(new OtherException("This device is not connected!")));
            return;
        }
        conn.setMtu(mtu, callback, operateTimeout);
    }

    static TimeoutException timeout() {
        return new TimeoutException();
    }
}
