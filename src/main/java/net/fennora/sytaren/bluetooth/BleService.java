/*
 * Android service that, once bound, gives a client binder interfaces for two Bluetooth features,
 * WRC and HUD, each backed by a manager created on demand. onBind reads the requested types from
 * the intent and registers one broadcast receiver. It then builds the top-level IBleAction stub
 * and, for each requested feature, a manager plus its action stub; the top-level stub hands out
 * those per-feature stubs. Client callbacks live in one SafeCallback shared with both managers and
 * are cleared on unbind or unRegister. onStartCommand can promote the service to foreground, and
 * onDestroy unregisters the receiver and releases the managers.
 */
package net.fennora.sytaren.bluetooth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.action.IBleAction;
import net.fennora.sytaren.bluetooth.action.IHudAction;
import net.fennora.sytaren.bluetooth.action.IWrcAction;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.bluetooth.callback.IHudCallback;
import net.fennora.sytaren.bluetooth.callback.ILogCallback;
import net.fennora.sytaren.bluetooth.callback.IWrcCallback;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bluetooth.utils.LogHelper;
import net.fennora.sytaren.bluetooth.utils.Util;

public class BleService extends Service {

    private static final String TAG = "BleService";

    public static final String KEY_SUPPORT = "KEY_SUPPORT";
    /**
     * Filled from the KEY_SUPPORT extra in onBind. Flags are only ever set to true, so types
     * requested by an earlier bind stay set.
     */
    public final SupportType supportType = new SupportType();

    /**
     * Created in onBind only when the WRC type is requested and stays null otherwise, which is why
     * every use checks for null.
     */
    public WrcManager mWrcManager;
    public IWrcAction.Stub mWrcAction;

    public HudManager mHudManager;
    public IHudAction.Stub mHudAction;

    /**
     * Returned from onBind. It stays null when BLE is unsupported or no type is requested, so the
     * client then receives a null binder.
     */
    public IBleAction.Stub mBleAction;

    public BluetoothStateReceiver mReceiver;

    /**
     * The same instance is passed to both managers, so a callback a client registers through
     * registerWrc or registerHud receives that manager's events.
     */
    public final SafeCallback mSafeCallback = new SafeCallback();

    @Nullable
    public static BluetoothGatt gatt;

    /**
     * Reports the host as running only when a WRC callback is registered and a probe call
     * onWrcKeyEvent(0, 0) through it returns normally. A RemoteException from that call yields
     * false. The receiver below uses this result when deciding about launching an activity.
     */
    public boolean isHostRunning() {
        if(mSafeCallback.wrc().getWrcCallBack() != null) {
            try {
                mSafeCallback.wrc().onWrcKeyEvent(0, 0);
                return true;
            } catch (RemoteException e) {
                LogHelper.e(TAG, e);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.v(TAG, "onStartCommand()");
        // Any Throwable from building the notification is only logged, so the method still returns
        // START_STICKY, which asks the system to recreate the service after it is killed.
        try {
            initNotification(intent);
        } catch (Throwable e) {
            LogHelper.e(TAG, e);
        }
        return START_STICKY;
    }

    public final void initNotification(Intent intent) {
        // Foreground promotion happens only when the starter passes startForegroundService=true.
        // The default false leaves the service without a notification.
        boolean startForeground = intent.getBooleanExtra("startForegroundService", false);
        LogHelper.v(TAG, "initNotification() startForeground:" + startForeground);
        if (startForeground) {
            String channelId = createNotificationChannel("ble", "ble service");
            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.app_name))
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY)
                    .setGroup("FennoRa")
                    .setGroupSummary(false)
                    .setVibrate(new long[]{0})
                    .setAutoCancel(true)
                    .setDefaults(8)
                    .build();
            // Uses the channel created just above; on Android O and later a foreground
            // notification must name an existing channel.
            startForeground(1, notification);
            LogHelper.v(TAG, "startForeground!");
        }
    }

    /**
     * Builds a silent channel (importance none, no vibration or lights, private on the lock
     * screen) and registers it. It returns the given id unchanged even when the
     * NotificationManager is unavailable, so the caller always gets an id back.
     */
    public final String createNotificationChannel(String channelId, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        chan.setVibrationPattern(new long[]{0});
        chan.enableVibration(false);
        chan.enableLights(false);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (service != null) {
            service.createNotificationChannel(chan);
        }
        LogHelper.v(TAG, "createNotificationChannel() channelId:" + channelId + " channelName:" + channelName);
        return channelId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.v(TAG, "onBind()");
        // Without BLE support nothing is registered or created, and the method returns mBleAction
        // as it stands, which is null on a first bind.
        if (BleUtil.supportBle(this)) {
            registerBluetoothReceiver();// 注册蓝牙状态广播
            // A missing extra gives null, which set() ignores, leaving the flags as they were.
            supportType.set(intent.getStringArrayListExtra(KEY_SUPPORT));
            // Only WRC and HUD get managers here. A request for TPMS or DMA alone still builds
            // mBleAction, but its getters then return null action stubs.
            if (supportType.supportOne()) { // 只要存在一种支持，则进行监听
                initBleAction();
                if (supportType.supportWrc()) {
                    // An existing manager is reused on a later bind so its scan and connection
                    // state survive, while the action stub is rebuilt each time.
                    if (mWrcManager == null) {
                        mWrcManager = new WrcManager(getApplicationContext(), mSafeCallback);
                    }
                    initWrcAction();
                }
                if (supportType.supportHud()) {
                    if (mHudManager == null) {
                        mHudManager = new HudManager(getApplicationContext(), mSafeCallback);
                    }
                    initHudAction();
                }
            }
        }
        return mBleAction;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.v(TAG, "onUnbind()");
        // Clears all four client callbacks so events stop reaching the unbound client. super
        // returns false here, so a later bind goes through onBind again rather than onRebind.
        resetOutCallback();// 每次断开重置外部回调为空
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogHelper.v(TAG, "onDestroy");
        stopForeground(true);
        // Does nothing if the receiver was never registered, for example when onBind found no BLE
        // support.
        unRegisterBluetoothReceiver();// 解注册
        if(mWrcManager != null) {
            mWrcManager.onDestroy();
        }
        if(mHudManager != null) {
            mHudManager.onDestroy();
        }
        super.onDestroy();
    }

    public final void resetOutCallback() {
        mSafeCallback.setWrcCallback(null);
        mSafeCallback.setTPMSCallback(null);
        mSafeCallback.setDmaCallback(null);
        mSafeCallback.setHudCallback(null);
    }


    /*
     * 注册蓝牙状态广播
     */
    public final void registerBluetoothReceiver() {
        // The null check makes repeated binds register the receiver only once. Unregistering sets
        // the field back to null so a later registration can happen.
        if(mReceiver == null) {
            mReceiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 开关
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);// 连接 经典蓝牙
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED); // 连接
            registerReceiver(mReceiver, filter);
        }
    }

    public final void unRegisterBluetoothReceiver() {
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /*
     * 蓝牙状态广播
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * Only the service constructs it; as an inner class it reads the service's manager fields
         * directly.
         */
        private BluetoothStateReceiver() {}

        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            LogHelper.v(TAG, "onReceive() action:" + action);
            // For the two connection broadcasts, and only while the stored toggle is on, passes
            // the intent and the isHostRunning result to Util.checkLaunchHomeActivity.
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action) ||
                    BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) { // 连接
                boolean toggle = Util.getToggle(context);// 开关状态
                if(toggle) {
                    Util.checkLaunchHomeActivity(context, intent, isHostRunning());
                }
            }
            // Adapter power state arrives with ACTION_STATE_CHANGED. The other actions carry no
            // EXTRA_STATE, so the default -1 matches no case and nothing is forwarded.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (bluetoothState) {
                // Only the settled OFF and ON states are forwarded, through onBluetoothEnable, to
                // whichever managers exist.
                case BluetoothAdapter.STATE_OFF: // 10 蓝牙关闭状态
                    if (mHudManager != null) {
                        mHudManager.onBluetoothEnable(false);
                    }
                    if (mWrcManager != null) {
                        mWrcManager.onBluetoothEnable(false);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:// 11 蓝牙正在开启状态
                case BluetoothAdapter.STATE_TURNING_OFF: // 13 蓝牙正在关闭状态
                    break;
                case BluetoothAdapter.STATE_ON: // 12 蓝牙开启状态
                    if (mHudManager != null) {
                        mHudManager.onBluetoothEnable(true);
                    }
                    if (mWrcManager != null) {
                        mWrcManager.onBluetoothEnable(true);
                    }
                    break;
            }
        }
    }

    /**
     * getWrcAction and getHudAction return whichever per-feature stubs exist at call time, so they
     * return null for a type that was never requested.
     */
    public final void initBleAction() {
        mBleAction = new IBleAction.Stub() {
            @Override
            public void setLogCallback(ILogCallback callback) {
                // The log callback is held by LogHelper for the whole process and is not cleared
                // by resetOutCallback.
                LogHelper.setILogCallback(callback);
            }

            @Override
            public void unRegister(String packageName) {
                // packageName is not consulted, so a call from any client clears every registered
                // callback.
                resetOutCallback();
            }

            @Override
            public IWrcAction getWrcAction() {
                return mWrcAction;
            }

            @Override
            public IHudAction getHudAction() {
                return mHudAction;
            }
        };
    }
    /**
     * Each method forwards to mHudManager when it exists; the getters return null when it does
     * not.
     */
    public final void initHudAction() {
        mHudAction = new IHudAction.Stub() {

            @Override
            public void registerHud(IHudCallback callback) throws RemoteException {
                // Replaces any earlier HUD callback, so only one client callback is active at a
                // time.
                mSafeCallback.setHudCallback(callback);
            }

            @Override
            public void startUiScan() throws RemoteException {
                if(mHudManager != null) {
                    mHudManager.startUiScan();
                }
            }

            @Override
            public void startBackgroundScan() throws RemoteException {
                if (mHudManager != null) {
                    mHudManager.startBackgroundScan();
                }
            }

            @Override
            public void stopScan() throws RemoteException {
                if(mHudManager != null) {
                    mHudManager.stopScan();
                }
            }

            @Override
            public void connectDevice(IDevice device) throws RemoteException {
                if(mHudManager != null) {
                    mHudManager.connectDevice(device);
                }
            }

            @Override
            public IDevice getConnectingDevice() {
                if(mHudManager != null) {
                    return mHudManager.getHudConnectingDevice();
                }
                return null;
            }

            @Override
            public IDevice getConnectedDevice() {
                if(mHudManager != null) {
                    return mHudManager.getHudConnectedDevice();
                }
                return null;
            }

            @Override
            public void disconnectYetDevice(boolean isActive) {
                if (mHudManager != null) {
                    mHudManager.disconnect(isActive);
                }
            }

            @Override
            public void sendHudInfo(byte[] msg, int type) {
                if (mHudManager != null) {
                    // Null or empty payloads are dropped here and never reach the manager; type is
                    // passed on as the flag argument.
                    if(msg != null && msg.length > 0) {
                        mHudManager.sendHudInfo(msg, type);
                    }
                }
            }

            @Override
            public void changeMtu(int mtu) {
                if (mHudManager != null) {
                    mHudManager.changeMtu(mtu);
                }
            }

            @Override
            public void overrideMtu(int mtu) {
                if (mHudManager != null) {
                    mHudManager.overrideMtu(mtu);
                }
            }

            @Override
            public void setNotificationEnabled(boolean enabled) {
                if (mHudManager != null) {
                    mHudManager.setNotificationEnabled(enabled);
                }
            }

            @Override
            public void readCharacteristic() {
                if (mHudManager != null) {
                    mHudManager.readCharacteristic();
                }
            }
        };
    }

    /**
     * Follows the same pattern as initHudAction for WRC. The device getters return IWrcDevice
     * wrappers built by WrcManager.
     */
    public final void initWrcAction() {
        mWrcAction = new IWrcAction.Stub() {
            @Override
            public void registerWrc(IWrcCallback callback) throws RemoteException {
                // Replaces any earlier WRC callback. isHostRunning depends on this callback being
                // present.
                mSafeCallback.setWrcCallback(callback);
            }

            @Override
            public void startUiScan() throws RemoteException {
                if(mWrcManager != null) {
                    mWrcManager.startUiScan();
                }
            }

            @Override
            public void startBackgroundScan() throws RemoteException {
                if (mWrcManager != null) {
                    mWrcManager.startBackgroundScan();
                }
            }

            @Override
            public void stopScan() throws RemoteException {
                if(mWrcManager != null) {
                    mWrcManager.stopScan();
                }
            }

            @Override
            public void connectDevice(IDevice device) throws RemoteException {
                if(mWrcManager != null) {
                    mWrcManager.connectDevice(device);
                }
            }

            @Override
            public IWrcDevice getConnectingDevice() {
                if(mWrcManager != null) {
                    return mWrcManager.getWrcConnectingDevice();
                }
                return null;
            }

            @Override
            public IWrcDevice getConnectedDevice() {
                if(mWrcManager != null) {
                    return mWrcManager.getWrcConnectedDevice();
                }
                return null;
            }

            @Override
            public void disconnectYetDevice(boolean isActive) {
                if (mWrcManager != null) {
                    mWrcManager.disconnect(isActive);
                }
            }
        };
    }

}
