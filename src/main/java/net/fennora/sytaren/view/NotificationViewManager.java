/*
 * Process-wide holder for an optional NotificationViewFactory, created lazily on first
 * getInstance.
 */
package net.fennora.sytaren.view;

import androidx.annotation.Nullable;

public final class NotificationViewManager {


    /**
     * volatile lets the second null check inside the lock see an instance published by another
     * thread.
     */
    public volatile static NotificationViewManager instance;

    /**
     * Null until set, and setting null clears it, so callers of getNotificationViewFactory must
     * handle null.
     */
    @Nullable
    public NotificationViewFactory factory;
    public static  NotificationViewManager getInstance(){
        if (instance == null) {
            synchronized (NotificationViewManager.class){
                if (instance == null){
                    instance = new NotificationViewManager();
                }
            }
        }
        return  instance;
    }


    public void setNotificationViewFactory(@Nullable NotificationViewFactory factory) {
        this.factory = factory;
    }

    @Nullable
    public NotificationViewFactory getNotificationViewFactory() {
        return factory;
    }
}
