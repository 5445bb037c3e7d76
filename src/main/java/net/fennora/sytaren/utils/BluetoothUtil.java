/*
 * Reads Bluetooth state through the adapter from the system BluetoothManager, fetched via
 * MainApplication: whether the radio is on, the bond state of an address, profile connection
 * state, the adapter name, and a JSON summary of a device. The bond and connection queries go
 * through getDefaultBluetoothAdapter and return early when the adapter is disabled. On Android 12
 * (S) and later they also check BLUETOOTH_CONNECT before reading device data. When a check fails
 * or something throws, each method returns a fixed fallback such as false, -1, BOND_NONE or an
 * empty string instead of propagating the error. The two format helpers turn BluetoothDevice int
 * codes into names for toStr.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import java.util.UUID;

import net.fennora.sytaren.common.base.MainApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class BluetoothUtil {
    /**
     * toStr leaves out of its uuids array every entry equal to this UUID.
     */
    public static final UUID UUID_CONTINUE = UUID.fromString("00000000-0000-0000-0000-000000000000");
    private static final String TAG = "BluetoothUtil";

    /**
     * Returns null when the system gives no BluetoothManager; otherwise whatever getAdapter
     * returns, which can itself be null, so every caller null-checks the result.
     */
    @Nullable
    public static BluetoothAdapter getDefaultBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) MainApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            return bluetoothManager.getAdapter();
        }
        return null;
    }

    public static boolean isBlueToothOpen() {
        // Exceptions from the lookup or from isEnabled are swallowed, so false covers both a radio
        // that is off and an adapter that is missing or unreadable.
        try {
            BluetoothAdapter adapter = getDefaultBluetoothAdapter();
            if (adapter != null) {
                return adapter.isEnabled();
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * 是否具备蓝牙连接权限
     *
     * @return 判断结果
     */
    public static boolean hasBluetoothConnectedPermission() {
        // BLUETOOTH_CONNECT exists only from Android 12 (S), so on earlier releases this reports
        // true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 是否具备蓝牙扫描权限
     *
     * @return 判断结果
     */
    public static boolean hasBluetoothScanPermission() {
        // Same pattern for BLUETOOTH_SCAN: below S the answer is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Results: BOND_NONE when the adapter is off; -1 when there is no adapter, when the permission
     * is missing, or when anything throws (for example getRemoteDevice rejecting a malformed
     * address); otherwise the device's own bond state. Callers must handle -1 separately from the
     * BOND_* constants.
     */
    public static int getBondState(String address) {
        try {
            BluetoothAdapter bluetoothAdapter = getDefaultBluetoothAdapter();
            if (bluetoothAdapter != null) {
                if(!bluetoothAdapter.isEnabled()){
                    return BluetoothDevice.BOND_NONE;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return -1;
                    }
                }
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                if (device != null) {
                    return device.getBondState();
                }
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        return -1;
    }

    /**
     * Searches the bonded set instead of asking for the bond state, so a device that is still
     * bonding gives false. TextUtils.equals is exact and case-sensitive, so the address must be
     * written exactly as getAddress reports it.
     */
    public static boolean isBonded(String address) {
        try {
            BluetoothAdapter bluetoothAdapter = getDefaultBluetoothAdapter();
            if (bluetoothAdapter != null) {
                if(!bluetoothAdapter.isEnabled()){
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices != null) {
                    L.d(TAG, "bondedDevices: " + bondedDevices);
                    for (BluetoothDevice device : bondedDevices) {
                        if (TextUtils.equals(device.getAddress(), address)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * 蓝牙耳机是否连接
     */
    public static boolean isBlueToothHeadsetConnected() {
        return isBluetoothConnected(BluetoothProfile.HEADSET);
    }
    /**
     * 蓝牙A2DP是否连接
     */
    public static boolean isBlueToothA2DPConnected() {
        return isBluetoothConnected(BluetoothProfile.A2DP);
    }
    /**
     * 蓝牙A2DP、耳机或输入设备是否连接
     */
    public static boolean isBlueToothA2DPConnectedOrHeadsetConnected() {
        // Checks run in the order A2DP, headset, input device, and the first true stops the rest.
        // Without BLUETOOTH_CONNECT on S+, each sub-check falls back to the same AudioManager
        // flag, so the whole result reduces to isBluetoothA2dpOn.
        return isBlueToothA2DPConnected() || isBlueToothHeadsetConnected() || isInputDeviceConnected();
    }

    public static boolean isInputDeviceConnected() {
        // 4: input device (HID host) profile
        return isBluetoothConnected(4);
    }
    /**
     * 蓝牙是否连接
     */
    public static boolean isBluetoothConnected(int profile) {
        try {
            BluetoothAdapter adapter = getDefaultBluetoothAdapter();
            if (adapter != null) {
                if(!adapter.isEnabled()){
                    return false;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission the profile state is not queried. The
                        // AudioManager A2DP flag answers instead for every profile value, HEADSET
                        // and 4 included.
                        boolean bluetoothA2dpOn = isBluetoothA2dpOn();
                        L.d(TAG, "isBluetoothConnected() profile:" + profile + ", isBluetoothA2dpOn:" + bluetoothA2dpOn);
                        return bluetoothA2dpOn;
                    }
                }
                int state = adapter.getProfileConnectionState(profile);
                return state == BluetoothProfile.STATE_CONNECTED;
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * Used as the fallback in isBluetoothConnected when BLUETOOTH_CONNECT is missing.
     */
    public static boolean isBluetoothA2dpOn() {
        AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isBluetoothA2dpOn();
    }

    public static String getBlueToothAdapterName() {
        try {
            BluetoothAdapter adapter = getDefaultBluetoothAdapter();
            if (adapter != null) {
                // The permission is checked only when both the device and the app's target SDK are
                // S or later. If either is older, the else branch reads the name directly; for
                // example, an S device running an app that targets below S takes the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  && getAppTargetSdkVersion() >= Build.VERSION_CODES.S) {
                    if (MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        return adapter.getName();
                    }
                } else {
                    return adapter.getName();
                }
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        // The empty string covers a missing adapter, a missing permission and any thrown error
        // alike.
        return "";
    }

    /**
     * Returns 0 when the application instance is null or the package lookup fails, which makes the
     * S comparison in getBlueToothAdapterName false.
     */
    public static int getAppTargetSdkVersion() {
        try {
            PackageManager manager;
            Context context = MainApplication.getInstance();
            if (context != null) {
                manager = context.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.applicationInfo.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, e);
        }
        return 0;
    }
    /**
     * Without BLUETOOTH_CONNECT on S+, only the bare address is returned. Otherwise the result is
     * a JSON object indented by two spaces, and an empty string if anything throws while building
     * it.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public static String toStr(@NonNull BluetoothDevice device) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (MainApplication.getInstance().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return device.getAddress();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac", device.getAddress());
            jsonObject.put("name", device.getName());
            jsonObject.put("type", formatBluetoothType(device.getType()));
            if (device.getBluetoothClass() != null) {
                // The device class is written as hex with no prefix, e.g. 1028 becomes "404".
                jsonObject.put("bluetoothClass", Integer.toHexString(device.getBluetoothClass().getDeviceClass()));
            }
            jsonObject.put("bondState", formatBluetoothBondState(device.getBondState()));
            ParcelUuid[] uuids = device.getUuids();
            // When getUuids returns null the "uuids" key is omitted entirely rather than written
            // as an empty array.
            if (uuids != null) {
                JSONArray uuidsArray = new JSONArray();
                for (ParcelUuid uuid : uuids) {
                    if (!UUID_CONTINUE.equals(uuid.getUuid())) {
                        uuidsArray.put(uuid);
                    }
                }
                jsonObject.put("uuids", uuidsArray);
            }
            return jsonObject.toString(2);
        } catch (Exception e) {
            L.e(TAG, "e = " + e);
            return "";
        }
    }

    /**
     * Maps the BluetoothDevice.DEVICE_TYPE_* values 1, 2 and 3 to names; 0 and any other value
     * give DEVICE_TYPE_UNKNOWN.
     */
    public static String formatBluetoothType(int type) {
        switch (type) {
            case 1:
                return "DEVICE_TYPE_CLASSIC";
            case 2:
                return "DEVICE_TYPE_LE";
            case 3:
                return "DEVICE_TYPE_DUAL";
            default:
                return "DEVICE_TYPE_UNKNOWN";
        }
    }

    /**
     * The default label is written first, but Java still matches 11 and 12 by value. Every other
     * input, including 10 and the -1 from getBondState, gives BOND_NONE.
     */
    public static String formatBluetoothBondState(int bondState){
        switch (bondState){
            default:
                return "BOND_NONE";
            case 11:
                return "BOND_BONDING";
            case 12:
                return "BOND_BONDED";
        }
    }

}
