// Stands in for the Baidu Location SDK (com.baidu.location.LocationClient), written from the callers; not the SDK.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in has no locator: after start() no fix arrives until one is handed in through
 * {@link #receiveLocation(BDLocation)}, which stores it and passes it to the registered listeners.
 */
public class LocationClient {
    private static volatile boolean agreePrivacy;

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option;
    private volatile boolean started;
    private volatile BDLocation lastKnownLocation;
    private int foregroundNotificationId;
    private Notification foregroundNotification;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = agreePrivacy;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void enableLocInForeground(int id, Notification notification) {
        foregroundNotificationId = id;
        foregroundNotification = notification;
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification) {
            foregroundNotification = null;
        }
        foregroundNotificationId = 0;
    }

    /** Hands a fix to the client: kept as the last known one and, while started, passed to the listeners. */
    public void receiveLocation(BDLocation location) {
        lastKnownLocation = location;
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
        if (option != null && option.onceLocation) {
            started = false;
        }
    }
}
