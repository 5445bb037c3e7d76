package net.fennora.sytaren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;

/**
 * Follows whether the phone has a network while the home page lives; {@link #isAvailable()} answers it.
 */
public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";
    private static volatile boolean available;
    private static ConnectivityManager.NetworkCallback callback;

    private NetworkMonitor() {
    }

    public static synchronized void start() {
        if (callback != null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                available = true;
                L.d(TAG, "network available");
            }

            @Override
            public void onLost(@NonNull Network network) {
                available = false;
                L.d(TAG, "network lost");
            }
        };
        manager.registerDefaultNetworkCallback(callback);
    }

    public static synchronized void stop() {
        if (callback == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            try {
                manager.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException e) {
                L.w(TAG, "callback not registered");
            }
        }
        callback = null;
    }

    public static boolean isAvailable() {
        return available;
    }
}
