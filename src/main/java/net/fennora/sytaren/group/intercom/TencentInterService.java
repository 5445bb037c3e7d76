/*
 * Foreground service that stays up while the intercom room is active and shows a notification
 * built by TencentIntercomBridge. It is only started and stopped: onBind returns null and
 * onStartCommand keeps the base Service default.
 */
package net.fennora.sytaren.group.intercom;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.TencentIntercomBridge;
import net.fennora.sytaren.utils.L;

public class TencentInterService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        //构建通知栏
        Notification.Builder builder = TencentIntercomBridge.getImpl().createNotification();
        Notification notification = builder.build();
        L.d("MyForegroundService","onCreate : notification = " + notification);
        // From API 30 (R) on, the microphone foreground-service type is declared; earlier versions
        // use the two-argument form. Both use notification id 555.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        }else {
            startForeground(555, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("MyForegroundService","onDestroy");
        //移除通知栏
        TencentIntercomBridge.getImpl().removeNotification();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("MyForegroundService","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        L.d("MyForegroundService","onBind");
        return null;
    }
}
