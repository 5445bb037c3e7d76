/*
 * Keeps one ongoing, silent notification and hands it to the location client so location keeps
 * running in the foreground during navigation. startNavigation builds the notification lazily
 * through getNotification and passes it in with a fixed id. stopNavigation acts only when a
 * notification exists: it turns off foreground location, cancels the notification by that same id,
 * and clears the cached field so the next start builds a fresh one. Because the manager is a
 * process-wide singleton, both calls share the cached notification.
 */
package net.sytaren.baidumap.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.baidu.location.LocationClient;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class BdNaviNoticeManager {

    private static final String TAG = "BdNaviNoticeManager";

    /**
     * Null means nothing has been built since the last stop; stopNavigation uses this as its only
     * sign that a notification is live.
     */
    private Notification notification = null;
    private final int notificationId;

    public static BdNaviNoticeManager get() {
        return BdNaviNoticeManagerHolder.INSTANCE;
    }

    private BdNaviNoticeManager() {
        // The same id is used to enable foreground location and to cancel the notification, so the
        // two must stay equal.
        this.notificationId = 1009;
    }

    /**
     * With a null client, getNotification is never reached and nothing is cached, so a later
     * stopNavigation does nothing either.
     */
    public void startNavigation(LocationClient baiduLocClient) {
        if (baiduLocClient != null) {
            baiduLocClient.enableLocInForeground(notificationId, getNotification());
        }
    }

    public void stopNavigation(LocationClient baiduLocClient){
        if (notification != null) { // 调用过startNavigation
            if (baiduLocClient != null) {
                // 关闭前台定位
                baiduLocClient.disableLocInForeground(true);
            }
            // The notification is cancelled even when the client is null, because getNotification
            // is public and may have built one without startNavigation.
            NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // 如果用的通知，需要取消通知
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
                L.d(TAG, "Notification with ID: " + notificationId +" has been cancelled in onDestroy.");
            }
            // Clearing the cache means the next getNotification builds a new one.
            notification = null;
        }
    }




    /**
     * Registers the channel before building. The channel's settings (no lights, no vibration, no
     * sound, private on the lock screen) govern alerts on devices that use channels, and
     * registering an existing channel id again does not add a duplicate.
     */
    private static NotificationCompat.Builder createNotification(String channelId, String channelName, String bizChannel, String contentText) {
        L.d(TAG, String.format("createNotification() channelId:%s, channelName:%s, group:%s content:%s", channelId, channelName, bizChannel, contentText));
        Context context = MainApplication.getInstance();
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.setLightColor(Color.TRANSPARENT);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.enableVibration(false);

        // 屏蔽通知声音
        channel.setSound(null, null);
        channel.setVibrationPattern(new long[]{0});

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        // The notification is ongoing and not auto-cancelled, so it stays until stopNavigation
        // cancels it by id; the group is the bizChannel argument.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)//获取应用icon
                .setContentText(contentText)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setPriority(3)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setGroup(bizChannel)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return mBuilder;
    }

    /**
     * Builds once and caches the result. Repeated calls return the same Notification until
     * stopNavigation clears it; the channel id and the group use the same string.
     */
    public Notification getNotification() {
        if (notification == null) {
            NotificationCompat.Builder builder = createNotification("Fennora","导航" , "Fennora", "正在导航中");
            notification = builder.build();
        }
        return notification;
    }

    public static class BdNaviNoticeManagerHolder {
        private static final BdNaviNoticeManager INSTANCE = new BdNaviNoticeManager();

        private BdNaviNoticeManagerHolder() {
        }
    }

}
