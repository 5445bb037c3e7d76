/*
 * Lazily created singleton that keeps a list of permission-result listeners and hands an integer
 * grant result to each of them. Adding, removing and notifying all lock the list itself, so these
 * calls can come from different threads.
 */
package net.fennora.sytaren.utils;

import java.util.ArrayList;

public class DynamicPermissionManager {

    public static DynamicPermissionManager INSTANCE;

    public static DynamicPermissionManager getManager() {
        // The instance is created under the class lock on first use; later calls return it without
        // locking.
        if (INSTANCE == null) {
            synchronized (DynamicPermissionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DynamicPermissionManager();
                }
            }
        }
        return INSTANCE;
    }


    public final ArrayList<OnPermissionGrantCallBackListener> listeners = new ArrayList<>();

    public void addPermissionCallBackListener(OnPermissionGrantCallBackListener listener) {
        synchronized (listeners) {
            // Null listeners and listeners already in the list are ignored, so one listener
            // registered twice is still called once per notify.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void notifyPermissionGrant(int grantResult) {
        synchronized (listeners){
            // Listeners are called in registration order while the lock is held, so an add or
            // remove from another thread waits until every listener has run.
            for(OnPermissionGrantCallBackListener listener : listeners) {
                if (listener != null) {
                    listener.callbackPermissionGrant(grantResult);
                }
            }
        }
    }

    public void removePermissionCallBackListener(OnPermissionGrantCallBackListener listener) {
        synchronized(listeners){
            listeners.remove(listener);
        }
    }

    public interface OnPermissionGrantCallBackListener {
        void callbackPermissionGrant(int grantResult);
    }

}
