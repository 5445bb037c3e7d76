/*
 * Runs as a foreground service that keeps one status notification, id 555, showing while
 * connection or projection sessions are active. Other components bind to it and report events
 * through the binder. Connect events add a notification type through SystemNotifyManager, enter
 * the foreground if needed and repost the result under 555. Disconnect events remove types and
 * leave the foreground when nothing is returned. The isForeground flag records whether the service
 * has entered the foreground and is exposed to binder clients; creation and each start command
 * also enter the foreground, and destruction cancels the notification.
 */
package net.fennora.sytaren.sdk_communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk.IPxcConnectServiceInterface;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NotificationCreator;
import net.fennora.sytaren.utils.NotifyType;
import net.fennora.sytaren.utils.PendingIntentUtil;
import net.fennora.sytaren.utils.SystemNotifyManager;

public class PXCKeepAliveService extends Service {
    private static final String TAG = "PXCKeepAliveService";
    /**
     * Atomic because binder calls can arrive on other threads than the lifecycle callbacks; the
     * binder methods check it so startForeground is not repeated.
     */
    public final AtomicBoolean isForeground = new AtomicBoolean(false);


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        L.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        L.d(TAG, "unbindService isFront:" + isForeground);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground at once with the EC_RUNNING notification, so the flag starts true
        // before any binder client calls in.
        startForeground(SystemNotifyManager.getInstance().addNotification(NotifyType.EC_RUNNING).build());
        isForeground.set(true);
        L.d(TAG, "onCreate startForeground");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Removes the shared 555 notification so it does not outlive the service.
            notificationManager.cancel(555);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        NotificationCompat.Builder builder = NotificationCreator.createFennoraNotification(NotifyType.EC_RUNNING.name()).
                setContentIntent(getNotificationPendingIntent());
        // VISIBILITY_SECRET keeps this notification off the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        startForeground(builder.build());
        L.d(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }


    /**
     * Builds the tap action for the notification: it opens the activity named by
     * SystemNotifyManager in a new task, since a service has no activity task of its own to launch
     * from.
     */
    public static PendingIntent getNotificationPendingIntent(){
        Intent intent = new Intent();
        intent.setComponent(SystemNotifyManager.getComponentName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntentUtil.getActivity(MainApplication.getInstance(), 0,intent);
    }

    /**
     * Returned from onBind; each method keeps the 555 notification in step with the set of
     * notification types that SystemNotifyManager currently holds.
     */
    public final IPxcConnectServiceInterface.Stub mBinder = new IPxcConnectServiceInterface.Stub() {
        @Override
        public void onPXCConnect() {
            L.d(TAG, "onPXCConnect");
            NotificationCompat.Builder builder = SystemNotifyManager.getInstance().addNotification(NotifyType.EC_RUNNING);
            Notification build = builder.build();
            NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the first event after leaving the foreground calls startForeground; later
            // events fall through to notify, which refreshes the content under the same id.
            if (!isForeground.get()) {
                startForeground(build);
                isForeground.set(true);
                L.d(TAG, "onPXCConnect startForeground()");
            }
            if (notificationManager != null) {
                notificationManager.notify(555, build);
            }
        }

        @Override
        public void onPXCDisconnect() {
            L.d(TAG, "onPXCDisconnect");
            NotificationCompat.Builder builder = SystemNotifyManager.getInstance()
                    .removeNotification(NotifyType.EC_RUNNING, NotifyType.TRUE_MIRROR_SERVICE_RUNNING);
            // A null builder is taken to mean nothing is left to show, so the service leaves the
            // foreground and removes the notification; otherwise the remaining content is
            // reposted.
            if (builder == null) {
                stopForeground(true);
                isForeground.set(false);
                L.d(TAG, "onPXCDisconnect removeNotification() stopForeground()");
                return;
            }
            Notification build = builder.build();
            NotificationManager manager = (NotificationManager) MainApplication.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(555, build);
            }
        }

        @Override
        public void onProjectionConnected() {
            NotificationCompat.Builder builder = SystemNotifyManager.getInstance()
                    .addNotification(NotifyType.PROJECTION_RUNNING);
            NotificationManager manager = (NotificationManager) MainApplication.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            L.d(TAG, "onProjectionConnected()");
            // addNotification may return null here, in which case neither the foreground state nor
            // the notification changes.
            if (builder != null) {
                Notification notificationBuild = builder.build();
                if (!isForeground.get()) {
                    startForeground(notificationBuild);
                    isForeground.set(true);
                    L.d(TAG, "onProjectionConnected startForeground()");
                }
                if (manager != null) {
                    manager.notify(555, notificationBuild);
                }
                L.d(TAG, "addNotification() startForeground() notificationBuild:" + notificationBuild);
            }
        }

        @Override
        public void onProjectionDisconnected() {
            NotificationCompat.Builder builder = SystemNotifyManager.getInstance()
                    .removeNotification(NotifyType.PROJECTION_RUNNING);
            NotificationManager manager = (NotificationManager) MainApplication.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            L.d(TAG, "onProjectionDisconnected()");
            // Same rule as onPXCDisconnect: remaining content is reposted, and a null builder ends
            // the foreground state.
            if (builder != null) {
                Notification notificationBuild = builder.build();
                if (manager != null) {
                    manager.notify(555, notificationBuild);
                }
                L.d(TAG, "addNotification() startForeground() notificationBuild:" + notificationBuild);
            } else {
                stopForeground(true);
                isForeground.set(false);
                L.d(TAG, "onProjectionDisconnected removeNotification() stopForeground()");
            }
        }

        @Override
        public void onNotificationContent(String name) {
            L.d(TAG, "onNotificationContent: " + name);
            NotificationCompat.Builder builderNotification = NotificationCreator.createFennoraNotification(name);
            builderNotification.setContentIntent(getNotificationPendingIntent());
            NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            Notification build = builderNotification.build();
            // The notification is built from the given name and uses the same tap action as
            // onStartCommand.
            if (!isForeground.get()) {
                startForeground(build);
                isForeground.set(true);
                L.d(TAG, "onNotificationContent startForeground()");
            }
            if (notificationManager != null) {
                notificationManager.notify(555, builderNotification.build());
            }
        }

        @Override
        public boolean isForeground() {
            return isForeground.get();
        }
    };

    /**
     * Always posts under id 555, the same id the binder methods notify and onDestroy cancels.
     * Exceptions from startForeground are logged and not rethrown, so callers carry on either way.
     */
    public final void startForeground(Notification notification) {
        try {
            startForeground(555, notification);
            L.d(TAG, "startForeground");
        } catch (Exception e) {
            L.e(TAG, "startForegroundService error: " + e.getMessage());
        }
    }
}
