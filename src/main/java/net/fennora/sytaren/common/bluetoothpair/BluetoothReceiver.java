/*
 * Listens for system Bluetooth broadcasts (ACL connect and disconnect, bond changes, adapter
 * on/off and pairing requests), keeps a list of devices seen connecting, and reports connection
 * changes to the voice and music bridges. The bridges are called from tasks posted with a delay on
 * the auto-link helper's handler, not inside onReceive. A static flag makes registration one-shot,
 * and unregistering undoes it by clearing the list and detaching the activity-life listener.
 * isBlueToothConnected separately asks the adapter, through hidden methods reached by reflection,
 * whether a given MAC is currently connected.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.bridge.MusicBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class BluetoothReceiver extends BroadcastReceiver {

    public static final String TAG = "BluetoothReceiver";

    /**
     * Static, so it is shared by every instance: while it is true, any further
     * registerBluetoothReceiver call is skipped, even from a different instance.
     */
    public static boolean registered ;

    /**
     * Fallback for a missing EXTRA_STATE; 1000 is neither STATE_OFF nor STATE_TURNING_OFF, so a
     * missing extra leaves the list untouched.
     */
    public int DEFAULT_VALUE_BLUETOOTH = 1000;

    /**
     * Filled on ACL connect and emptied one entry per ACL disconnect; cleared when the adapter
     * turns off, the app leaves the foreground, or the receiver is unregistered. Duplicates are
     * possible if two connects arrive without a disconnect between them.
     */
    public final ArrayList<BluetoothDevice> connectedDevices = new ArrayList<>();

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, @NonNull final Intent intent) {
        final String action = intent.getAction();
        // Null for ACTION_STATE_CHANGED, which carries no device extra.
        final BluetoothDevice blueToothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        L.d(TAG, "onReceive action = " + action +" device = " + blueToothDevice);
        final BluetoothAutoLinkHelper bt = BluetoothAutoLinkHelper.getInstance();
        // Bridge notifications run later on this handler's thread rather than inside the broadcast
        // call.
        Handler handler = bt.getHandler();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // After 1000 ms the helper rechecks, and the bridges are told of a reconnect only if
            // an A2DP or headset connection actually exists at that point.
            handler.postDelayed(() -> {
                bt.recheckConnect();
                boolean isBlueConnect = BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected();
                if(isBlueConnect){
                    VoiceBridge.getImpl().onBlueToothReConnect(true);
                    MusicBridge.getImpl().onBluetoothStateChanged(true);
                }
            }, 1000);
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // The list is updated at once, while the bridges are told about the reconnect 1000 ms
            // later without the A2DP/headset check used for bond changes.
            connectedDevices.add(blueToothDevice);
            handler.postDelayed(() -> {
                bt.recheckConnect();
                VoiceBridge.getImpl().onBlueToothReConnect(true);
                MusicBridge.getImpl().onBluetoothStateChanged(true);
            }, 1000);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            connectedDevices.remove(blueToothDevice);
            // Disconnect is reported after only 100 ms, and this path also notifies music, unlike
            // the adapter-off path.
            handler.postDelayed(this::notifyBluetoothDisconnected, 100);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);
            // Only turning off matters here; STATE_ON and STATE_TURNING_ON fall through with no
            // action.
            if(btState == BluetoothAdapter.STATE_OFF ||
                    btState == BluetoothAdapter.STATE_TURNING_OFF){
                connectedDevices.clear();
                handler.postDelayed(this::resetVoiceState, 100);
                L.d(TAG, "ACTION_STATE_CHANGED clear");
            }
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            boolean hasPermission = true;
            // From API 31 cancelling discovery needs runtime Bluetooth permissions; on older
            // releases hasPermission stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                hasPermission = PermissionCheck.checkPermissionGrant(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN});
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(hasPermission && bluetoothAdapter.isDiscovering()) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            }
        }
    }

    /**
     * Returns true for null, empty or malformed input. The address is uppercased first because
     * checkBluetoothAddress accepts only uppercase hex, so "aa:bb:cc:dd:ee:ff" passes and returns
     * false.
     */
    public static boolean isMacAddressError(String macAddress) {
        if (!TextUtils.isEmpty(macAddress) && BluetoothAdapter.checkBluetoothAddress(macAddress.toUpperCase())) {
            return false;
        } else {
            L.e(TAG, "macAddress is error:" + macAddress);
            return true;
        }
    }

    @SuppressLint("MissingPermission")
    public boolean isBlueToothConnected(String mac) {
        return isBlueToothConnected(mac, true);
    }

    @SuppressLint("MissingPermission")
    public boolean isBlueToothConnected(String mac, boolean isShowLog) {
        // Null is rejected here without the error log that isMacAddressError would write.
        if (null == mac) {
            return false;
        }

        if (isMacAddressError(mac)) {
            return false;
        }

        // Uppercased because getAddress reports uppercase, and the contains check below is
        // case-sensitive.
        mac = mac.toUpperCase();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Class clazz = BluetoothAdapter.class;
            // getConnectionState is not public API; if it is missing or the call fails, the catch
            // below turns the failure into false.
            Method lMethod = clazz.getDeclaredMethod("getConnectionState", null);
            lMethod.setAccessible(true);
            int bt_state = (int) lMethod.invoke(bluetoothAdapter, null);

            // Bonded devices are checked only when the adapter reports some profile connected; any
            // other state returns false.
            if (bt_state == BluetoothAdapter.STATE_CONNECTED) {
                if (isShowLog) L.d(TAG, "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                if (isShowLog) L.d(TAG, "devices:" + pairedDevices.size());
                // Each bonded device is tested with the hidden isConnected, and the first
                // connected one whose address appears in mac returns true. mac has already been
                // validated as a full address, so contains acts as an equality test.
                for (BluetoothDevice bluetooth : pairedDevices) {
                    clazz = BluetoothDevice.class;
                    Method ms = clazz.getDeclaredMethod("isConnected", null);
                    lMethod.setAccessible(true);
                    boolean isConnected = (boolean) ms.invoke(bluetooth, null);
                    if (isConnected) {
                        if (mac.contains(bluetooth.getAddress())) {
                            if (isShowLog)
                                L.d(TAG, bluetooth.getName() + " connect true(" + bluetooth.getAddress() + ")");
                            return true;
                        }
                    } else {
                        if (isShowLog)
                            L.d(TAG, bluetooth.getName() + " connect false(" + bluetooth.getAddress() + ")");
                    }
                }
            } else {
                if (isShowLog)
                    L.d(TAG, "BluetoothAdapter.STATE_DISCONNECTED");
            }
        } catch (Exception e) {
            L.e(TAG, "Exception:" + e);
            return false;
        }
        return false;
    }

    /**
     * Posted 100 ms after an ACL disconnect: music learns of the loss first, then the voice state
     * is reset.
     */
    public final void notifyBluetoothDisconnected() {
        MusicBridge.getImpl().onBluetoothStateChanged(false);
        resetVoiceState();
    }
    /**
     * Also used on adapter off. The speech dialog is kept only when the helper reports TTS for DA
     * voice, but the voice bridge is always told Bluetooth is gone.
     */
    public final void resetVoiceState(){
        if(!BluetoothAutoLinkHelper.getInstance().showTTSForDAVoice()){
            VoiceBridge.getImpl().dismissSpeechDialog();
        }
        VoiceBridge.getImpl().onBlueToothReConnect(false);
    }

    /**
     * Returns the live field itself, so callers see later additions and clears.
     */
    public List<BluetoothDevice> getConnectDeviceList(){
        return connectedDevices;
    }

    /**
     * When an activity stops and the app is no longer started, the list is emptied so stale
     * connections are not kept while in the background.
     */
    public final ActivityStackManager.OnActivityLifeListener activityLifeListener = new ActivityStackManager.OnActivityLifeListener() {
        @Override
        public void onActivityStop(Activity activity, int activityCount) {
            super.onActivityStop(activity, activityCount);
            if(!ActivityStackManager.getInstance().isAppStarted()){
                connectedDevices.clear();
                L.d(TAG, "background clear");
            }
        }
    };

    /**
     * The static flag is set before registering, so repeated calls do nothing until
     * unRegisterBluetoothReceiver resets it.
     */
    public void registerBluetoothReceiver(@NonNull Context context) {
        if (!registered) {
            L.d(TAG, "registerBluetoothReceiver");
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            // Backgrounding clears the list only while the receiver is registered.
            ActivityStackManager.getInstance().addActivityLifeListener(activityLifeListener);
        }
    }

    public void unRegisterBluetoothReceiver(@NonNull Context context) {
        if (registered) {
            L.d(TAG, "unRegisterBluetoothReceiver");
            registered = false;
            // unregisterReceiver throws if this receiver is not registered with this context; the
            // exception is only logged, so the listener removal and list clear below still run.
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                L.e(TAG, "e = " + e.getMessage());
            }
            ActivityStackManager.getInstance().removeActivityLifeListener(activityLifeListener);
            connectedDevices.clear();
        }
    }
}
