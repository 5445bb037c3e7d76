/*
 * Turns battery-changed system broadcasts into callbacks for a set of listeners. The static
 * addListener registers the singleton receiver with the application context when the set goes from
 * empty to one entry, and removeListener unregisters it when the set goes from one entry to empty.
 * The instance methods post listener changes to the UI thread as task objects. Each broadcast is
 * read on the UI thread into a level and a status and dispatched to every listener through
 * BatteryListenerHub.
 */
package com.wang.mvvmcore.utils.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class BatteryChangedReceiver extends BroadcastReceiver {
    /**
     * A HashSet, so adding a listener that is already present leaves the set unchanged.
     */
    private Set listeners = new HashSet<>();

    /**
     * The holder class is loaded, and the single instance created, on the first getInstance call.
     */
    private abstract static class InstanceHolder {
        private static final BatteryChangedReceiver INSTANCE = new BatteryChangedReceiver();
    }

    private static BatteryChangedReceiver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void registerListener(BatteryListener listener) {
        if (listener == null) return;
        ThreadUtils.runOnUiThread(new RegisterListenerTask(this, listener));
    }

    void unregisterListener(BatteryListener listener) {
        if (listener == null) return;
        ThreadUtils.runOnUiThread(new UnregisterListenerTask(this, listener));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only battery-changed intents are handled; any other action is ignored.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            ThreadUtils.runOnUiThread(() -> {
                // -1 and BATTERY_STATUS_UNKNOWN are the values used when the intent lacks these
                // extras.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    // A new BatteryInfo is built for each listener, all carrying the same level
                    // and status.
                    BatteryListenerHub.instance.dispatch(iterator.next(), new BatteryInfo(level, status));
                }
            });
        }
    }

    public static void addListener(BatteryChangedReceiver receiver, BatteryListener listener) {
        int originSize = receiver.listeners.size();
        receiver.listeners.add(listener);
        // Registration happens only on the empty-to-one change; re-adding a present listener keeps
        // the size at 1, so the receiver is not registered twice. The singleton is registered, not
        // the receiver argument.
        if (originSize == 0 && receiver.listeners.size() == 1) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // On API 34 and up the receiver is registered with RECEIVER_NOT_EXPORTED; older
            // versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= 34) {// 14
                Utils.getApp().registerReceiver(BatteryChangedReceiver.getInstance(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                Utils.getApp().registerReceiver(BatteryChangedReceiver.getInstance(), intentFilter);
            }
        }
    }

    public static void removeListener(BatteryChangedReceiver receiver, BatteryListener listener) {
        int originSize = receiver.listeners.size();
        receiver.listeners.remove(listener);
        // Unregisters only when the last listener is removed; removing a listener that is not in
        // the set leaves the size unchanged and does nothing.
        if (originSize == 1 && receiver.listeners.size() == 0) {
            Utils.getApp().unregisterReceiver(BatteryChangedReceiver.getInstance());
        }
    }
}
