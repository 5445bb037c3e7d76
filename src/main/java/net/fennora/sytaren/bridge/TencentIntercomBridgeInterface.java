package net.fennora.sytaren.bridge;

import android.app.Notification;

/**
 * The foreground notification of the intercom service.
 */
public interface TencentIntercomBridgeInterface {
    Notification.Builder createNotification();

    void removeNotification();
}
