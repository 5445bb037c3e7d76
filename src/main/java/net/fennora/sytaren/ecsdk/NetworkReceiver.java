/*
 * Listens for connectivity broadcasts and turns them into three kinds of events for registered
 * listeners: connected, disconnected, and a switch between network types. onReceive compares the
 * active network's type name with the last one seen in mNetworkTypeName, using the text "NULL" for
 * no network, and calls one of the two notifyConnectStateChange overloads. The shared instance
 * comes from get(), and register must be called with a Context before broadcasts arrive. A
 * listener that returns true from onConnect or onDisConnect is dropped after that call.
 */
package net.fennora.sytaren.ecsdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";
    /**
     * Set by get() under the class lock; volatile so the double-checked read outside the lock sees
     * a fully built object.
     */
    public static volatile NetworkReceiver receiver;
    /**
     * Holds OnConnectStateChangedListener objects; adds, removals and walks over it are done while
     * holding its own lock.
     */
    public final List listenerList = new ArrayList();
    /**
     * Last seen network type: null before the first broadcast, "NULL" while no network is
     * available, otherwise the type name from NetworkInfo.
     */
    public String mNetworkTypeName;
    public ConnectivityManager mConnectivityManager;
    public boolean isRegister = false;
    public static NetworkReceiver get() {
        if (receiver == null) {
            synchronized (NetworkReceiver.class) {
                if (receiver == null) {
                    receiver = new NetworkReceiver();
                }
            }
        }
        return receiver;
    }

    public void registerConnectStateListener(NetworkReceiver.OnConnectStateChangedListener listener) {
        // Null listeners and listeners already in the list are ignored, so one listener is not
        // added twice.
        if (listener != null && !listenerList.contains(listener)) {
            synchronized (listenerList) {
                listenerList.add(listener);
            }
        }
    }

    public void unRegisterConnectStateListener(NetworkReceiver.OnConnectStateChangedListener listener) {
        synchronized (listenerList) {
            listenerList.remove(listener);
        }
    }

    /**
     * Runs under the list lock and removes, through the iterator, each listener whose callback
     * returned true; a listener whose onConnect returns true gets this one connect event and no
     * later ones.
     */
    public final void notifyConnectStateChange(boolean isConnect) {
        synchronized (listenerList) {
            Iterator<OnConnectStateChangedListener> iterator = listenerList.iterator();
            while (iterator.hasNext()) {
                NetworkReceiver.OnConnectStateChangedListener listener = iterator.next();
                boolean consume = false;
                if (listener != null) {
                    consume = isConnect ? listener.onConnect() : listener.onDisConnect();
                }
                if (consume) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Unlike the boolean overload, this one removes no listener, since onChange returns nothing.
     */
    public final void notifyConnectStateChange(@NonNull String fromNetworkTypeName, @NonNull String toNetworkTypeName) {
        synchronized (listenerList) {
            for (int i = 0; i < listenerList.size(); i++) {
                NetworkReceiver.OnConnectStateChangedListener listener = (OnConnectStateChangedListener) listenerList.get(i);
                if (listener != null) {
                    listener.onChange(fromNetworkTypeName, toNetworkTypeName);
                }
            }
        }
    }

    /**
     * The isRegister flag keeps the shared instance from being registered twice with the
     * application context.
     */
    public synchronized void register(Context context) {
        if (!isRegister) {
            isRegister = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregisters from the application context, as register used, then clears the flag so register
     * can run again.
     */
    public void unRegister(Context context) {
        if (isRegister) {
            context.getApplicationContext().unregisterReceiver(receiver);
            isRegister = false;
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a ConnectivityManager the broadcast is dropped and mNetworkTypeName keeps its
        // old value.
        if (getConnectivityManager() == null) {
            return;
        }
        synchronized (NetworkReceiver.class) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String typeName = info.getTypeName();
                    // First network after startup or after a loss is reported as a connect; for
                    // example null -> WIFI calls onConnect on each listener.
                    if (mNetworkTypeName == null || TextUtils.equals(mNetworkTypeName, "NULL")) {
                        L.d(TAG, "网络状态改变1: " + "NULL" + " -> " + typeName);
                        mNetworkTypeName = typeName;
                        notifyConnectStateChange(true);
                    } else if (!TextUtils.equals(mNetworkTypeName, typeName)) {
                        L.d(TAG, "网络状态改变2: " + mNetworkTypeName + " -> " + typeName);
                        String lastTypeName = mNetworkTypeName;
                        mNetworkTypeName = typeName;
                        notifyConnectStateChange(lastTypeName, typeName);
                    }
                } else {
                    // Only the first loss is reported; once mNetworkTypeName is "NULL", later
                    // no-network broadcasts do nothing. A no-network broadcast before any network
                    // was seen is also reported, since null differs from "NULL".
                    if (!TextUtils.equals(mNetworkTypeName, "NULL")) {
                        L.d(TAG, "网络状态改变3: " + mNetworkTypeName + " -> " + "NULL");
                        mNetworkTypeName = "NULL";
                        notifyConnectStateChange(false);
                    }

                }
            }
        }
    }


    public final ConnectivityManager getConnectivityManager() {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    public interface OnConnectStateChangedListener {
        boolean onConnect();

        /**
         * The default keeps a listener registered after a disconnect.
         */
        default boolean onDisConnect() {
            return false;
        }

        default void onChange(@NonNull String fromNetworkTypeName, @NonNull String toNetworkTypeName) {

        }
    }

    /**
     * All three callbacks do nothing and return false, so notifyConnectStateChange never drops an
     * instance of this class.
     */
    public static class SafeConnectStateChangeListener implements OnConnectStateChangedListener {

        @Override
        public boolean onConnect() {
            return false;
        }

        @Override
        public boolean onDisConnect() {
            return OnConnectStateChangedListener.super.onDisConnect();
        }

        @Override
        public void onChange(@NonNull String fromNetworkTypeName, @NonNull String toNetworkTypeName) {

        }
    }

}
