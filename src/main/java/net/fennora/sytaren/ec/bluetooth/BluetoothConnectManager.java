/*
 * Finds, bonds and connects one target Bluetooth device, picked by MAC address, and relays
 * Bluetooth events to registered listeners. After init registers the Receiver and creates the
 * main-looper handler, startBtScan begins discovery. Each DISCOVERY_FINISHED broadcast posts
 * handler message 1, which stops the scan and restarts it 300 ms later, for up to 26 rounds. When
 * ACTION_FOUND reports the matching address, the device is bonded or its A2DP and HEADSET profiles
 * are connected. Each proxy listener posts its reflective connect result as message 5, and a false
 * result schedules message 6 to retry. The static statusCallbacks list is shared by all instances
 * and is locked on itself for every access.
 */
package net.fennora.sytaren.ec.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.sdk_communication.SDP.SdpBluetoothUtil;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * Bluetooth connect manager.
 * <p>
 * Use [EcManager.getBluetoothConnectManager] instance.
 *
 */
public class BluetoothConnectManager implements IBluetoothConnectManager {
    private static final String TAG_BLUETOOTH = "BluetoothConnectManager";
    /**
     * Reset value for discoveryCount and connectRetryCount.
     */
    public static final int INITIAL_STATE = 0;
    /**
     * Static, so listeners registered through one instance are seen by all instances and outlive
     * release(); it holds no duplicates and no nulls, because setBluetoothConnectStatusCallback
     * guards both cases.
     */
    public static final ArrayList<BluetoothConnectStatusCallback> statusCallbacks = new ArrayList<>();
    /**
     * Single event listener; each dispatch method skips the call while it is null.
     */
    public BluetoothEventCallback eventCallback;
    /**
     * Compared with exact, case-sensitive equals in ACTION_FOUND and ACL_DISCONNECTED; while null,
     * no device ever matches.
     */
    public String macAddress;
    /**
     * Set by setTargetDevice or on an ACTION_FOUND match; cleared when the device with the
     * matching address drops its ACL link.
     */
    public BluetoothDevice targetDevice;
    public Receiver receiver;
    /**
     * Null until init() and again after release(); the receiver and connectProfiles read whatever
     * value it holds at that moment.
     */
    public BlueToothHandler handler;
    protected int STOP_BT_CONNECT = 4;
    /**
     * Discovery restarts done so far; the restart loop runs while it is below 26, and it is forced
     * to 26 once the target is found.
     */
    public int discoveryCount;  // BT discovery count
    /**
     * Connect retries triggered by message 6; values 0 to 3 allow a retry, so at most four retries
     * follow the first attempt.
     */
    public int connectRetryCount; // BT pair and connect count


    /**
     * Resets both counters, so a new target gets a fresh 26 scan restarts and 4 connect retries;
     * an ACTION_FOUND match sets targetDevice without this reset.
     */
    public void setTargetDevice(BluetoothDevice targetDevice) {
        this.discoveryCount = INITIAL_STATE;
        this.connectRetryCount = INITIAL_STATE;
        this.targetDevice = targetDevice;
    }

    /**
     * ACTION_FOUND compares against this value, so it must be set before scanning for the target
     * to be recognised.
     */
    public void setMAC_ADDRESS(String macAddress) {
        this.macAddress = macAddress;
        DebugLogStrings.log("setMAC_ADDRESS() MAC_ADDRESS:", macAddress, TAG_BLUETOOTH);
    }

    // callback if bluetooth status changed
    private void notifyBluetoothStatusChanged(boolean isEnable) {
        // Listeners run while the lock is held, so an add or remove from another thread waits
        // instead of disturbing the iteration.
        synchronized (statusCallbacks) {
            for (@NonNull BluetoothConnectStatusCallback callback : statusCallbacks) {
                callback.onBluetoothStatusChanged(isEnable);
            }
        }
    }

    /**
     * Runs on the looper passed in (init uses the main looper) and keys on msg.what: 1 stops the
     * scan and queues 7, 2 stops the scan, 3 connects the target, 5 handles a connect result, 6
     * retries, and 7 restarts the scan.
     */
    public static class BlueToothHandler extends Handler {
        public BlueToothHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Being static, the handler looks up the manager for every message; if EcManager
            // returns another implementation, the message is dropped.
            IBluetoothConnectManager manager = EcManager.getBluetoothConnectManager();
            if (!(manager instanceof BluetoothConnectManager)) {
                manager = null;
            }
            BluetoothConnectManager cb = (BluetoothConnectManager) manager;

            L.d(TAG_BLUETOOTH, "msg:" + msg.what + ", manager = " + cb);
            if (cb == null) {
                return;
            }
            switch (msg.what) {
                case 1: // Discovery finished, stop scanning and restart it shortly
                    cb.stopBtScan();
                    // The 300 ms gap between cancelling and restarting discovery spaces out the
                    // rounds of the restart loop.
                    sendEmptyMessageDelayed(7, 300);
                    break;
                case 2:
                    cb.stopBtScan();
                    break;
                case 3: // Connect the target device
                    if (cb.getTargetDevice() != null) {
                        cb.connectProfiles(cb.getTargetDevice());
                    }
                    break;
                case 5:
                    // The result is the reflective connect return value; anything that is not a
                    // Boolean, such as null from an unknown profile, is ignored.
                    if (msg.obj instanceof Boolean) {
                        L.d(TAG_BLUETOOTH, "connect result = " + msg.obj);
                        // Both profile listeners post a result. If true arrives first,
                        // removeMessages(5) drops the queued false. If false arrives first, it
                        // queues 6 after 500 ms, and a later true cancels that retry here.
                        removeMessages(6);
                        if ((boolean) msg.obj) {
                            removeMessages(5);
                        } else { // if connect fail, will try repeat
                            sendEmptyMessageDelayed(6, 500);
                        }
                    }
                    break;
                case 6:
                    // With the count at 3, the retry runs and the count becomes 4; the next
                    // failure schedules 6, but it does nothing, which ends the retries for this
                    // target.
                    if (cb.getConnectRetryCount() < 4) {
                        cb.increaseConnectRetryCount();
                        cb.connectProfiles(cb.getTargetDevice());
                    }
                    break;
                case 7:
                    cb.startBtScan();
                    break;
                default:
                    break;
            }
        }

    }

    private void increaseConnectRetryCount() {
        connectRetryCount++;
    }

    private int getConnectRetryCount() {
        return connectRetryCount;
    }

    /**
     * Connects the A2DP and HEADSET profiles of the device.
     *
     * @param device BT adapter device
     */
    private void connectProfiles(BluetoothDevice device) {
        // Two asynchronous proxy requests, each with its own listener, so the A2DP and HEADSET
        // results arrive and are handled separately.
        BluetoothAdapter adapter = BluetoothUtil.getDefaultBluetoothAdapter();
        Application context = MainApplication.getInstance();
        // Without an adapter, no listener runs and no message 5 is posted, so no retry follows.
        if (adapter == null) {
            L.e(TAG_BLUETOOTH, "getDefaultBluetoothAdapter null");
            return;
        }
        adapter.getProfileProxy(context, new ConnectBluetoothProfile(device, adapter, handler), BluetoothProfile.A2DP);
        adapter.getProfileProxy(context, new ConnectBluetoothProfile(device, adapter, handler), BluetoothProfile.HEADSET);
    }

    /**
     * Connects the profiles of a bonded device, otherwise starts bonding.
     *
     * @param device found target device
     */
    @SuppressLint("MissingPermission")
    private void bondOrConnectDevice(BluetoothDevice device) {
        // A bonded device is connected at once; otherwise createBond starts pairing, and the
        // profiles are connected later when ACTION_BOND_STATE_CHANGED reports the target as
        // BOND_BONDED.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            L.d(TAG_BLUETOOTH, "bondDevice Device already bonded, connect it");
            connectProfiles(device);
            return;
        }
        device.createBond();
    }

    /**
     * Proxy listener for one profile: it connects the captured device, reports the outcome to the
     * captured handler, and closes the proxy.
     */
    public static class ConnectBluetoothProfile implements BluetoothProfile.ServiceListener {
        public final BluetoothDevice device;
        public final BluetoothAdapter adapter;
        public final BlueToothHandler handler;

        public ConnectBluetoothProfile(BluetoothDevice device, BluetoothAdapter adapter, BlueToothHandler handler) {
            super();
            this.device = device;
            this.adapter = adapter;
            this.handler = handler;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            L.d(TAG_BLUETOOTH, "connect onServiceConnected proxy: " + proxy);
            try {
                Object result = null;
                Method connect;
                switch (profile) {
                    case BluetoothProfile.A2DP:
                        BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                        // connect is looked up by reflection on the proxy's runtime class. A
                        // missing method, failed cast or invoke error lands in the catch block, so
                        // no message 5 is posted and no retry is scheduled.
                        connect = a2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                        connect.setAccessible(true);
                        result = connect.invoke(a2dp, device);
                        break;
                    case BluetoothProfile.HEADSET:
                        BluetoothHeadset headset = (BluetoothHeadset) proxy;
                        connect = headset.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                        connect.setAccessible(true);
                        result = connect.invoke(headset, device);
                        break;
                    default:
                        break;
                }

                // The result reaches BlueToothHandler as message 5 after 500 ms; null stands for
                // an unhandled profile.
                Message msg = handler.obtainMessage(5);
                msg.obj = result;
                handler.sendMessageDelayed(msg, 500);
            } catch (Exception e) {
                L.e(TAG_BLUETOOTH, e);
            } finally {
                // The finally block closes the proxy on both success and exception, so each proxy
                // is used for a single connect call.
                if (adapter != null) {
                    adapter.closeProfileProxy(profile, proxy);
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            L.d(TAG_BLUETOOTH, "connect onServiceDisconnected");
        }
    }

    @SuppressLint("WrongConstant")
    public void init() {
        // A new handler is created on every call, but the receiver is registered only while none
        // exists, so repeated calls do not register it twice.
        handler = new BlueToothHandler(Looper.getMainLooper());
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // On API 26 and later, the three-argument registerReceiver is called with
            // RECEIVER_NOT_EXPORTED; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MainApplication.getInstance().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                MainApplication.getInstance().registerReceiver(receiver, filter);
            }
        }
    }

    // Bluetooth change broadcast received
    @SuppressWarnings({"SwitchStatementWithTooFewBranches", "ConstantConditions"})
    public class Receiver extends BroadcastReceiver {
        // Routes each Bluetooth broadcast to scan control, target matching, bonding follow-up or
        // listener notification, after logging every extra.
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (statusCallbacks == null) {
                return;
            }
            L.d(TAG_BLUETOOTH, "printExtra() action：" + intent.getAction());
            printExtra(intent);
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The label lets the ACTION_FOUND branch leave the switch when the device extra is
            // missing.
            device:
            switch (action) {
                // BT state changed
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only STATE_ON and STATE_TURNING_OFF notify listeners; any other state, or -1
                    // when the extra is absent, is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            notifyBluetoothStatusChanged(true);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            notifyBluetoothStatusChanged(false);
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device =
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) {
                        break device;
                    }
                    String deviceHardwareAddress = device.getAddress(); // MAC address
                    L.c(TAG_BLUETOOTH, "MAC_ADDRESS:" + macAddress + "    deviceHardwareAddress:" + deviceHardwareAddress);
                    // Only an exact address match starts bonding or connecting; other discovered
                    // devices are logged and skipped.
                    if (macAddress != null && macAddress.equals(deviceHardwareAddress)) {
                        targetDevice = device;
                        notifyTargetDeviceFound(device);

                        bondOrConnectDevice(targetDevice);
                        BluetoothAdapter cancelDiscoveryAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
                        // The restart loop is ended as well, so the finished broadcast does not
                        // start a new scan while connecting.
                        discoveryCount = 26;
                        if (cancelDiscoveryAdapter != null) {
                            cancelDiscoveryAdapter.cancelDiscovery();
                        }
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    // A finish with the count at 25 raises it to 26 and posts one last restart;
                    // the next finish posts nothing. Without a handler, the loop stops.
                    if (handler != null && getDiscoveryCount() < 26) {
                        increaseDiscoveryCount();
                        handler.sendEmptyMessage(1);
                    }
                    break;
                // device disconnected
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // All listeners hear about every disconnect, whatever the device; targetDevice
                    // is cleared only when the address matches macAddress.
                    BluetoothDevice bluetoothDevice =
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice == null) {
                        break;
                    }
                    notifyDeviceDisconnected(bluetoothDevice);
                    if (macAddress != null && macAddress.equals(bluetoothDevice.getAddress())) {
                        targetDevice = null;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    BluetoothDevice bDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bDevice != null) {
                        L.c(TAG_BLUETOOTH, "device:" + bDevice.getAddress() + "   deviceName:" + bDevice.getName());
                        // On API 31 and later, without BLUETOOTH_CONNECT, onReceive returns before
                        // getBondState is read.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            boolean hasConnectBluetoothPermission = PermissionCheck.checkPermissionGrant(Manifest.permission.BLUETOOTH_CONNECT);
                            if (!hasConnectBluetoothPermission) {
                                L.e(TAG_BLUETOOTH, "onReceive CONNECTED not has bluetooth connect permission");
                                return;
                            }
                        }
                        // An ACL connection counts as connected only when the device is already
                        // bonded; onBondStateChanged then notifies listeners.
                        dispatchBondStateChanged(bDevice, bDevice.getBondState());
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice changedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The bond state in the extra defaults to -1 when missing; the listener
                    // dispatch uses it, while the target check below reads the device's live bond
                    // state.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    // Unlike the ACTION_FOUND match, this address comparison ignores case.
                    if (targetDevice != null && changedDevice != null && changedDevice.getAddress().equalsIgnoreCase(targetDevice.getAddress())) {
                        L.c(TAG_BLUETOOTH, "ACTION_BOND_STATE_CHANGED name is " + changedDevice.getName() + "bondState = " + changedDevice.getBondState());
                        if (changedDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            connectProfiles(changedDevice);
                        }
                    }
                    // Dispatched for every device, including a null one, which onBondStateChanged
                    // ignores; the case then falls through to default, which only breaks.
                    dispatchBondStateChanged(changedDevice, bondState);
                default:
                    break;
            }
        }


        // Debug aid: logs each extra key and value, formatting BluetoothDevice values with
        // BluetoothUtil.toStr.
        private void printExtra(Intent intent) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null && !keys.isEmpty()) {
                    for (String key : keys) {
                        Object o = bundle.get(key);
                        if (o instanceof BluetoothDevice) {
                            L.d(TAG_BLUETOOTH, "key:" + key + ", value:" + BluetoothUtil.toStr((BluetoothDevice) o));
                        } else {
                            // noinspection StringConcatenationArgumentToLogCall
                            L.d(TAG_BLUETOOTH, "key:" + key + ", value:" + o);
                        }

                    }
                }
            }
        }


        // notify device disconnected
        private void notifyDeviceDisconnected(BluetoothDevice device) {
            // Uses the same list lock as every other notifier.
            synchronized (statusCallbacks) {
                for (@NonNull BluetoothConnectStatusCallback callback : statusCallbacks) {
                    callback.onBluetoothDeviceDisconnect(device);
                }
            }
        }
    }

    /**
     * Forwarding step shared by the ACL_CONNECTED and BOND_STATE_CHANGED branches of the receiver.
     */
    private void dispatchBondStateChanged(BluetoothDevice changedDevice, int bondState) {
        onBondStateChanged(changedDevice, bondState);
    }


    /**
     * notify device connected
     * @param device deviceConnected
     */
    private void notifyDeviceConnected(@NonNull BluetoothDevice device) {
        // Called on the main thread through onBondStateChanged's delayed post.
        synchronized (statusCallbacks) {
            for (@NonNull BluetoothConnectStatusCallback callback : statusCallbacks) {
                callback.onBluetoothDeviceConnected(device);
            }
        }
    }


    /**
     * notify My device found
     * @param device deviceFound
     */
    private void notifyTargetDeviceFound(@NonNull BluetoothDevice device) {
        synchronized (statusCallbacks) {
            for (@NonNull BluetoothConnectStatusCallback callback : statusCallbacks) {
                // The list never holds null, because registration refuses it, so this check only
                // guards direct additions to the public list.
                if (callback != null) {
                    callback.onFoundTargetDevice(device);
                }
            }
        }
    }


    /**
     * On Bonded_Status Changed Connected
     * @param device deviceConnected
     * @param bondState      Status
     */
    private void onBondStateChanged(BluetoothDevice device, int bondState) {
        // Only BOND_BONDED with a non-null device produces a connected notification, posted to the
        // main thread after 120 ms.
        if (device != null && bondState == BluetoothDevice.BOND_BONDED) {
            CBThreadPoolExecutor.runOnMainThread(() -> notifyDeviceConnected(device), 120L);
        }
    }


    /**
     * get discoveryCount
     * @return count
     */
    private int getDiscoveryCount() {
        return discoveryCount;
    }


    /**
     * increase discoveryCount
     */
    private void increaseDiscoveryCount() {
        discoveryCount++;
    }

    /**
     * release : remove bluetooth receiver and cancel handler's callback.
     */
    public void release() {
        // Unregistering and nulling keep a second call from unregistering again.
        if (receiver != null) {
            MainApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
        if (handler != null) {
            // Drops every pending scan restart, connect result and retry; with handler null,
            // DISCOVERY_FINISHED no longer restarts scanning.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     *开启蓝牙扫描
     */
    @SuppressLint("MissingPermission")
    public void startBtScan() {
        // The permission check applies only on API 31 and later; earlier versions go straight to
        // the adapter.
        String[] permissions = PermissionCheck.getRequestPermissions(11);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !PermissionCheck.checkPermissionGrant(MainApplication.getInstance(), permissions)) {
            L.e(TAG_BLUETOOTH, "startBtScan BLUETOOTH_CONNECT is not get");
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (bluetoothAdapter == null) {
            L.e(TAG_BLUETOOTH, "connectBlueTooth() bluetoothAdapter is null");
            return;
        }
        // Discovery starts only on an enabled adapter; otherwise the call just logs.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startDiscovery();
        }else {
            L.e(TAG_BLUETOOTH, "connectBlueTooth() bluetoothAdapter not enable");
        }
    }

    /**
     *关闭蓝牙扫描
     */
    @SuppressLint("MissingPermission")
    public void stopBtScan() {
        // Same permission and adapter guards as startBtScan, with cancelDiscovery in place of
        // startDiscovery.
        String[] permissions = PermissionCheck.getRequestPermissions(11);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !PermissionCheck.checkPermissionGrant(MainApplication.getInstance(), permissions)) {
            L.e(TAG_BLUETOOTH, "stopBtScan BLUETOOTH_CONNECT is not get");
            return;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (bluetoothAdapter == null) {
            L.e(TAG_BLUETOOTH, "connectBlueTooth() bluetoothAdapter is null");
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.cancelDiscovery();
        }else {
            L.e(TAG_BLUETOOTH, "connectBlueTooth() bluetoothAdapter not enable");
        }
    }

    /**
     * Dispatch Bluetooth is connected.
     *
     * @param isConnect is connect
     */
    public void onReceiveBluetoothIsConnected(boolean isConnect) {
        L.d(TAG_BLUETOOTH, "callbackRequestBluetoothIsConnected isConnect:" + isConnect + ", mEventCallback: " + eventCallback);
        // Hops to the main thread, and the callback is read when the task runs, so clearing it
        // before then suppresses the call.
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchBluetoothConnected(isConnect));
    }

    private void dispatchBluetoothConnected(boolean isConnect) {
        if (eventCallback != null) {
            eventCallback.onReceiveBluetoothIsConnected(isConnect);
        }
    }

    private void dispatchRequestBluetoothPermission(String carBtName) {
        if (eventCallback != null) {
            eventCallback.onReceiveRequestBluetoothPermission(carBtName);
        }
    }

    /**
     * Dispatch Request Bluetooth Enable.
     *
     * @param carBtName paired car's device name.
     */
    public void callbackRequestBluetoothEnable(String carBtName) {
        // Same main-thread hop as onReceiveBluetoothIsConnected, ending in
        // onReceiveRequestBluetoothEnable.
        L.d(TAG_BLUETOOTH, "callbackRequestBluetoothEnable() carBtName:" + carBtName + ", mEventCallback: " + eventCallback);
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchRequestBluetoothEnable(carBtName));
    }

    public void callbackRequestBluetoothPermission(String carBtName) {
        L.d(TAG_BLUETOOTH, "callbackRequestBluetoothPermission() carBtName:" + carBtName + ", mEventCallback: " + eventCallback);
        // Same main-thread hop, ending in onReceiveRequestBluetoothPermission.
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchRequestBluetoothPermission(carBtName));
    }

    private void dispatchRequestBluetoothEnable(String carBtName) {
        if (eventCallback != null) {
            eventCallback.onReceiveRequestBluetoothEnable(carBtName);
        }
    }

    @Override
    public void setBluetoothEventCallback(@Nullable BluetoothEventCallback callback) {
        // Replaces the single listener; passing null detaches it.
        eventCallback = callback;
    }

    @Override
    public void setBluetoothConnectStatusCallback(@Nullable BluetoothConnectStatusCallback callback) {
        synchronized (statusCallbacks) {
            // A listener already present is not added again, and null clears every registered
            // listener instead of adding.
            if (callback != null && !statusCallbacks.contains(callback)) {
                statusCallbacks.add(callback);
            } else if (callback == null) {
                statusCallbacks.clear();
            }
        }
    }

    @Override
    public void removeBluetoothConnectStatusCallback(@Nullable BluetoothConnectStatusCallback callback) {
        synchronized (statusCallbacks) {
            // Removing an absent listener or null leaves the list unchanged.
            statusCallbacks.remove(callback);
        }
    }

    /**
     * 检测下是否可以通过蓝牙连接到Ec.
     *
     * @return {@link #CHECK_CONNECT_SUCCESS} 成功.
     * {@link #CHECK_CONNECT_ERROR_NOT_SUPPORT} Ec 不支持.
     * {@link #CHECK_CONNECT_ERROR_EC_CONNECTED} Ec 已经连接了.
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_ADAPTER_NULL} 蓝牙适配器为null，(不支持蓝牙).
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_DISABLE} 蓝牙没开启.
     * {@link #CHECK_CONNECT_ERROR_PERMISSION_BLUETOOTH_CONNECT} 蓝牙连接权限没有.
     * {@link #CHECK_CONNECT_ERROR_DEVICE_DISCONNECTED} 蓝牙设备未连接
     */
    @Override
    public int checkConnect2EcWithBluetooth() {
        // Delegates entirely to SdpBluetoothUtil; the result is one of the CHECK_CONNECT constants
        // in IBluetoothConnectManager.
        return SdpBluetoothUtil.connectToBtAndGetWifiDirectInfo();
    }

    /**
     * 通过蓝牙设备连接到Ec.
     *
     * @param bluetoothDevice 蓝牙设备.
     * @return {@link #CHECK_CONNECT_SUCCESS} 成功.
     * {@link #CHECK_CONNECT_ERROR_NOT_SUPPORT} Ec 不支持.
     * {@link #CHECK_CONNECT_ERROR_EC_CONNECTED} Ec 已经连接了.
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_ADAPTER_NULL} 蓝牙适配器为null，(不支持蓝牙).
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_DISABLE} 蓝牙没开启.
     * {@link #CHECK_CONNECT_ERROR_PERMISSION_BLUETOOTH_CONNECT} 蓝牙连接权限没有.
     * {@link #CHECK_CONNECT_ERROR_DEVICE_DISCONNECTED} 蓝牙设备未连接
     */
    @Override
    public int connect2EcWithBluetooth(@NonNull BluetoothDevice bluetoothDevice) {
        // Same delegation, with the given device passed to SdpBluetoothUtil.
        return SdpBluetoothUtil.connectToBtAndGetWifiDirectInfo(bluetoothDevice);
    }

    @Nullable
    public String getMAC_ADDRESS() {
        return macAddress;
    }

    private BluetoothDevice getTargetDevice() {
        return targetDevice;
    }
}
