/*
 * Brings the app's launcher activity to the front when the saved Bluetooth device connects, and
 * reads and writes string and int values in the "ble_device_status" preferences file that the
 * binding store also uses. checkLaunchHomeActivity takes a connection-state intent and compares
 * its device with the address saved by setAddress. On a match it posts a delayed launch on the
 * main thread. Values here use multi-process mode. The toggle and the auto-launch address have
 * their own keys, separate from the bound MAC.
 */
package net.fennora.sytaren.bluetooth.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class Util {
    public static final String TAG = "Util";

    @NonNull
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts this package's launch intent from the application context, adding
     * reset-task-if-needed. A failure to start is logged and swallowed.
     */
    public static void launchHomeActivity(@NonNull Context context, String address, int flag) {
        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.startActivity(intent);
                    LogHelper.d(TAG, "start activity:" + intent);
                } catch (Exception e) {
                    LogHelper.e(TAG, e);
                }
            }
        }
    }

    /**
     * When isHostRunning is true, this only logs. Otherwise it launches only if the intent carries
     * a BluetoothDevice, the connection state is STATE_CONNECTED and that device's address equals
     * the saved auto-launch address. Any error along the way is logged.
     */
    public static void checkLaunchHomeActivity(@NonNull final Context context, @NonNull Intent intent, boolean isHostRunning) {
        if (!isHostRunning) {
            try {
                final String address = getAddress(context);
                LogHelper.d(TAG, "onReceive()->>read auto launch address:" + address);
                Object extraDevice = intent.getExtras() == null ? null : intent.getExtras().get(BluetoothDevice.EXTRA_DEVICE);
                if (extraDevice instanceof BluetoothDevice) {
                    BluetoothDevice bt = (BluetoothDevice) extraDevice;
                    // A missing state extra falls back to 0, which is STATE_DISCONNECTED, so it
                    // never triggers a launch.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                    LogHelper.d(TAG, "onReceive()->>device name:" + bt.getName() + " state:" + state);
                    if (BluetoothAdapter.STATE_CONNECTED == state) {
                        if (address != null) {
                            if (address.equals(bt.getAddress())) {
                                LogHelper.d(TAG, "onReceive()->>readyLaunchHomeActivity:" + address);
                                // Waits 500 ms on the main handler before launching. The Runnable
                                // catches its own errors because it runs after this try block has
                                // exited.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            launchHomeActivity(context, address);
                                        } catch (Throwable e) {
                                            LogHelper.e(TAG, e);
                                        }
                                    }
                                }, 500);

                            } else {
                                LogHelper.d(TAG, address + " !=" + bt.getAddress());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                LogHelper.e(TAG, e);
            }
        } else {
            LogHelper.d(TAG, "isHostRunning!");
        }
    }

    /**
     * Uses the caller's context directly and lets exceptions from startActivity propagate to the
     * caller, such as the delayed Runnable above.
     */
    public static void launchHomeActivity(@NonNull Context context, String address) {
        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            LogHelper.d("launch", " " + (intent == null ? null : intent.toString()));
            if (intent != null) {
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Looks only at the most recent task and compares its top activity's full class name with a
     * fixed name. No activity manager or no tasks gives false.
     */
    public static boolean isHomeActivityRunningOnTop(@NonNull Context context) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> processes = mActivityManager == null ?
                null : mActivityManager.getRunningTasks(1);
        if (processes != null && !processes.isEmpty()) {
            return processes.get(0).topActivity.getClassName().
                    equals("net.fennora.sytaren.HomeActivity");
        }
        return false;
    }


    public static void setToggle(@NonNull Context context, boolean open) {
        setValue(context, "toggle", open ? "open" : "close");
    }

    /**
     * An unset toggle reads as "close", so the default is false.
     */
    public static boolean getToggle(@NonNull Context context) {
        String v = getValue(context, "toggle", "close");
        return v != null && v.equals("open");
    }

    public static void setAddress(@NonNull Context context, String address) {
        setValue(context, "auto_address", address);
    }

    @Nullable
    public static String getAddress(@NonNull Context context) {
        return getValue(context, "auto_address", "");
    }

    public static String getValue(Context context, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences("ble_device_status",
                Context.MODE_MULTI_PROCESS);
        return sp.getString(key, def);
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("ble_device_status",
                Context.MODE_MULTI_PROCESS);
        sp.edit().putString(key, value).apply();
    }

    public static int getInt(@NonNull Context context, String key, int def) {
        SharedPreferences sp = context.getSharedPreferences("ble_device_status",
                Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, def);
    }

    public static void setInt(@NonNull Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("ble_device_status",
                Context.MODE_MULTI_PROCESS);
        sp.edit().putInt(key, value).apply();
    }
}
