/*
 * Foreground service that downloads an APK from a URL in its start intent, shows percent progress
 * in notification 1, saves the file under the app root path with a name built from the new
 * version, and launches its install. onCreate creates the channel, builder and manager before
 * startForeground, so notifyMsg can run from onStartCommand. A missing URL, unavailable storage, a
 * network failure and an unsuccessful response each end the service. onDestroy cancels any
 * download still running and removes the notification.
 */
package com.dalvero.custom.review.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.downloadAndUpload.download.DownLoadUtils;
import com.dalvero.custom.newversion.commonNet.downloadAndUpload.download.DownloadResponseBody;
import com.dalvero.custom.review.constant.AppConstant;
import com.dalvero.custom.review.utils.MyFileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadService extends Service {


    /**
     * Both extras are read again on each onStartCommand, so a later start replaces the URL and
     * version used by the next download.
     */
    public String url;
    public String newVersion;
    public NotificationManager mNotificationManager;

    public Notification mNotification;
    public NotificationCompat.Builder mBuilder;
    /**
     * Kept so that onDestroy can cancel a transfer still in progress.
     */
    public Call call;

    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        initNotify();

        // startForeground needs an already built notification, hence initNotify first; id 1 is
        // shared with notifyMsg and cancelNotify, so updates replace this one entry.
        startForeground(1, mNotification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system passes a null intent when it restarts the service; no download starts then
        // and the service is left running.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        url = intent.getStringExtra("app_download_url");
        newVersion = intent.getStringExtra("new_version");

        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Resets the notification to 0% before a new download begins.
        notifyMsg(0);
        download();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Storage is checked first; DownLoadUtils returns the Call, reports progress through the
     * listener and the result through the OkHttp callback.
     */
    public final void download() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            call = DownLoadUtils.INSTANCE.download(BaseApplication.Companion.getInstance(), url, new DownloadResponseBody.DownloadListener() {
                @Override
                public void onStartDownload(long length) {

                }

                @Override
                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                    // An unknown length such as -1 skips the update, which also avoids a division
                    // by zero.
                    if (totalBytes <= 0) {
                        return;
                    }
                    // Multiplying before dividing keeps precision in long arithmetic: 512000 of
                    // 2048000 bytes gives 51200000 / 2048000 = 25.
                    int progress = (int) ((currentBytes * 100) / totalBytes);
                    notifyMsg(progress);
                }
            }, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    stopForeground(true);
                    stopSelf();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body of an unsuccessful response is never read, so it is closed here.
                    if (!response.isSuccessful()) {
                        response.close();
                        stopForeground(true);
                        stopSelf();
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The whole stream is written to disk before install; the name comes from
                        // the app_file_name string resource formatted with newVersion.
                        File file = MyFileUtils.saveFile(body.byteStream(), AppConstant.getAppRootPath(), StringUtils.getString(R.string.app_file_name, newVersion));
                        Log.e("onResponse", file + "---");
                        // The installer is launched before the service stops itself.
                        AppUtils.installApp(file);
                        stopForeground(true);
                        stopSelf();
                    }
                }
            });
        } else {
            stopForeground(true);
            stopSelf();
        }

    }

    /**
     * The builder is kept in mBuilder so notifyMsg can change only progress and text; the channel
     * is created first because the builder needs its id.
     */
    public final void initNotify() {

        mBuilder = new NotificationCompat.Builder(BaseApplication.Companion.getInstance(), createNotificationChannel());
        mBuilder.setContentTitle("开始下载")
                .setSmallIcon(R.mipmap.logo_app_os)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                //设置大图标
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setOnlyAlertOnce(true)// 仅仅提示一次
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setSound(null)
                .setVibrate(new long[]{0})
                .setContentText("正在连接服务器")
                .setProgress(100, 0, false);

        mNotification = mBuilder.build();
    }

    /**
     * Creating a channel whose id already exists adds no duplicate, so running this on each
     * onCreate is harmless.
     */
    public final String createNotificationChannel() {
        final String channelId = "apk_channel_id";
        String channelName ="channelName";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("绿源智能");
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mNotificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Rebuilds from the shared builder and reposts under id 1, replacing the previous progress;
     * setOnlyAlertOnce keeps repeated updates silent.
     */
    public final void notifyMsg(int progress) {
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText("下载进度:" + progress + "%");
        mNotification = mBuilder.build();
        mNotificationManager.notify(1, mNotification);
    }

    /**
     * Nulling the manager makes a second call do nothing.
     */
    public final void cancelNotify() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(1);
            mNotificationManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a transfer that would otherwise keep running after the service is gone.
        if (call != null) {
            call.cancel();
        }
        cancelNotify();
    }
}
