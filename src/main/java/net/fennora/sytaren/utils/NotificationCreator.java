package net.fennora.sytaren.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import net.fennora.sytaren.common.base.MainApplication;

/**
 * Builders of the SDK's ongoing notifications: the connection/projection status and the location use, each on
 * its own low-importance channel.
 */
public class NotificationCreator {
    private static final String CHANNEL_FENNORA = "fennora_service";
    private static final String CHANNEL_LOCATION = "fennora_location";

    private NotificationCreator() {
    }

    @NonNull
    public static NotificationCompat.Builder createFennoraNotification(@NonNull String content) {
        return create(CHANNEL_FENNORA, "Service", content);
    }

    @NonNull
    public static NotificationCompat.Builder createLocationNotification(@NonNull String content) {
        return create(CHANNEL_LOCATION, "Location", content);
    }

    @NonNull
    private static NotificationCompat.Builder create(@NonNull String channelId, @NonNull String channelName, @NonNull String content) {
        Context context = MainApplication.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }
}
