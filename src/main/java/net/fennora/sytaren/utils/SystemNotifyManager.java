/*
 * Holds one shared instance that binds PXCKeepAliveService, forwards connection and projection
 * events to it, and builds the app's ongoing notification text from a set of active NotifyType
 * values. init passes the bind to BuildConfigBridge as a callback. The ServiceConnection then sets
 * serviceBind and, for a local binder, stub; the relay methods call the service only while stub is
 * non-null. Adding or removing types rebuilds the text and returns a builder, or null when no type
 * remains. notifyNotification posts under one fixed id, and destroy unbinds the service.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk.IPxcConnectServiceInterface;
import net.fennora.sytaren.sdk_communication.PXCKeepAliveService;

public class SystemNotifyManager {
    private static final String TAG = "SystemNotifyManager";

    /**
     * Set only when the service returns a local Stub and cleared on disconnect; each relay call
     * checks it for null first.
     */
    public IPxcConnectServiceInterface.Stub stub;

    public static SystemNotifyManager sInstance;
    /**
     * True from onServiceConnected until disconnect or destroy. It can be true while stub is null,
     * because the instanceof check below holds only for a binder from the same process.
     */
    public boolean serviceBind = false;
    /**
     * Lets destroy unbind a bind that was requested but whose connection has not arrived yet.
     */
    private boolean bindRequested = false;
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.d(TAG, "onServiceConnected()");
            serviceBind = true;
            if (service instanceof IPxcConnectServiceInterface.Stub) {
                stub = (IPxcConnectServiceInterface.Stub) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stub = null;
            serviceBind = false;
            L.d(TAG, "onServiceDisconnected()");
        }
    };

    public synchronized static SystemNotifyManager getInstance() {
        if (sInstance == null) {
            synchronized (SystemNotifyManager.class) {
                if (sInstance == null) {
                    sInstance = new SystemNotifyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Active types, with duplicates collapsed; HashSet iteration order decides the order of the
     * joined text.
     */
    public final Set mNotificationTypes = new HashSet();

    public void init() {
        L.d(TAG, "init() isForeground = " + ActivityStackManager.getInstance().isAppStarted());
        try {
            final Context context = MainApplication.getInstance();
            // The bind is passed as a callback, so it happens only when the bridge runs it;
            // exceptions here are logged and swallowed.
            BuildConfigBridge.getImpl().runOnConnectDevicePermissionGrant(() -> bindKeepAliveService(context));
        } catch (Exception e) {
            L.d(TAG, "init() error = " + e);
            // ignore
        }
    }

    private void bindKeepAliveService(Context context) {
        context.bindService(
                new Intent(context, PXCKeepAliveService.class),
                connection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    public void onEcConnected() {
        L.d(TAG, "onEcConnected()");
        try {
            // bindService is asynchronous, so init only starts a bind; a stub from that new
            // connection is not yet set on this call.
            if (!serviceBind) {
                init();
            }
            if (stub != null) {
                stub.onPXCConnect();
            }
        } catch (Exception e) {
            L.d(TAG, "onEcConnected() stub is null");
        }
    }

    public void onEcDisconnected() {
        L.d(TAG, "onEcDisconnected()");
        try {
            if (stub != null) {
                stub.onPXCDisconnect();
            }
        } catch (Exception e) {
            L.d(TAG, "onEcDisconnected() stub is null");
        }
    }

    public void onProjectionConnected() {
        try {
            L.d(TAG, "onProjectionConnected()");
            // These two also require serviceBind, so a stub still held after destroy is not used.
            if (serviceBind && stub != null) {
                stub.onProjectionConnected();
            }
        } catch (Exception e) {
            L.d(TAG, "onProjectionConnected() e = " + e);
        }
    }

    public void onProjectionDisconnected() {
        try {
            L.d(TAG, "onProjectionDisconnected()");
            if (serviceBind && stub != null) {
                stub.onProjectionDisconnected();
            }
        } catch (Exception e) {
            L.d(TAG, "onProjectionDisconnected() e = " + e);
        }
    }

    /**
     * 设置通知栏内容
     */
    public void setNotificationContent(String content) {
        try {
            if (stub != null) {
                stub.onNotificationContent(content);
            }
        } catch (Exception e) {
            L.d(TAG, "e = " + e);
        }
    }

    /**
     * Joins each type's string resource with a full-width comma, then deletes the trailing one;
     * two types give "A，B", and an empty set gives empty text.
     */
    public final String getNotificationContent() {
        StringBuilder content = new StringBuilder();
        for (Object object : mNotificationTypes) {
            NotifyType type = (NotifyType) object;
            content.append(MainApplication.getInstance().getString(type.stringRes()));
            content.append("，");
        }
        if (content.length() > 0) {
            content.delete(content.length() - 1, content.length());
        }
        return content.toString();
    }

    /**
     * Adds the given types (passing none just rebuilds) and returns a builder for the joined text,
     * or null when no type is active; nothing is posted here.
     */
    @Nullable
    public NotificationCompat.Builder createNotification(NotifyType ...type) {
        if (type != null && type.length > 0) {
            synchronized (mNotificationTypes) {
                mNotificationTypes.addAll(Arrays.asList(type));
            }
        }
        L.d(TAG, "createNotification() mNotificationTypes: " + mNotificationTypes);
        final String content = getNotificationContent();
        NotificationCompat.Builder builder = null;
        if (content.length() > 0) {
            builder = createNotification(content);
        }
        return builder;
    }

    public synchronized NotificationCompat.Builder addNotification(NotifyType... type) {
        L.d(TAG, "addNotification() type: " + Arrays.toString(type));
        return createNotification(type);
    }

    /**
     * Rebuilds through the empty-argument createNotification, so removing the last active type
     * returns null.
     */
    public NotificationCompat.Builder removeNotification(NotifyType ...type) {
        L.d(TAG, "removeNotification() type: " + Arrays.toString(type));
        if (type != null && type.length > 0) {
            synchronized (mNotificationTypes) {
                for (int i = 0; i < type.length; i++) {
                    mNotificationTypes.remove(type[i]);
                }
            }
        }
        return createNotification();
    }

    /**
     * Always returns null; nothing is posted or cancelled here.
     */
    public NotificationCompat.Builder clearNotification() {
        L.d(TAG, "clearNotification() ");
        synchronized (mNotificationTypes) {
            mNotificationTypes.clear();
        }
        return null;
    }

    /**
     * The fixed id makes each call replace the notification previously posted under it.
     */
    public void notifyNotification(Notification notification) {
        NotificationManager nm = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(getNotificationId(), notification);
        }
    }

   public void destroy() {
       if (serviceBind || bindRequested) {
           try {
               // Either flag triggers the unbind. bindRequested is cleared before unbindService so
               // a failing unbind does not leave it set, and the error is only logged.
               bindRequested = false;
               MainApplication.getInstance().unbindService(connection);
               serviceBind = false;
               L.d(TAG, "destroy() unbindService");
           } catch (Exception e) {
               L.d(TAG, "destroy() unbindService error");
               // ignore
           }
       }
   }

    /**
     * Every builder gets a newly built content intent, so it targets whichever activity is on top
     * at build time.
     */
    public final NotificationCompat.Builder createNotification(String content) {
        return NotificationCreator.createFennoraNotification(content)
                .setContentIntent(getNotificationPendingIntent());

    }

    public NotificationCompat.Builder createLocationNotification(String content) {
        return NotificationCreator.createLocationNotification(content)
                .setContentIntent(getNotificationPendingIntent());
    }

    public static int getNotificationId() {
        return 555;
    }

    public static PendingIntent getNotificationPendingIntent() {
        final Intent intent = new Intent();
        intent.setComponent(getComponentName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntentUtil.getActivity(MainApplication.getInstance(), 0, intent);
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static ComponentName getComponentName() {
        // Uses the activity that ActivityStackManager.getLastRemainActivity returns. If there is
        // none, it resolves the home action within this package and returns null if no activity
        // here handles it.
        Activity topActivity = ActivityStackManager.getInstance().getLastRemainActivity();
        L.d(TAG, "getComponentName() topActivity:" + topActivity);
        if (topActivity == null) {
            Context context = MainApplication.getInstance();
            Intent i = new Intent("net.fennora.sytaren.action.home");
            i.setPackage(context.getPackageName());
            ComponentName componentName = i.resolveActivity(context.getPackageManager());
            L.d(TAG, "componentName" + componentName);
            return componentName;
        } else {
            return topActivity.getComponentName();
        }
    }

    /**
     * True on API 34 and later.
     */
    public static boolean isAndroid14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
