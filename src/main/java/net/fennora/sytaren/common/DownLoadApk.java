package net.fennora.sytaren.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NotificationCreator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new app version (the URL and checksum UpdateApk puts in the service intent) to
 * {@link UpdateApk#UPDATE_SAVENAME} in the download directory, shows the progress in a notification and hands
 * the file to UpdateApk's install, which checks the checksum first.
 */
public class DownLoadApk {
    private static final String TAG = "DownLoadApk";
    private static final int NOTIFICATION_ID = 1107;

    private final AtomicBoolean downloading = new AtomicBoolean(false);
    private final OkHttpClient client = new OkHttpClient();

    public boolean getDownloadState() {
        return downloading.get();
    }

    public void downloadNewApk(@NonNull Intent intent) {
        final String url = intent.getStringExtra("URL");
        final String fileSum = intent.getStringExtra("FILE_SUM");
        final boolean silence = intent.getBooleanExtra("SILENCE_DOWNLOAD", false);
        if (url == null || url.isEmpty()) {
            L.e(TAG, "no download url");
            return;
        }
        if (!downloading.compareAndSet(false, true)) {
            return;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            Context context = MainApplication.getInstance();
            File target = new File(FileStorageManager.getDownloadDir(), UpdateApk.UPDATE_SAVENAME);
            boolean success = false;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    L.e(TAG, "download failed: " + response.code());
                } else {
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[16 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (!silence && percent != lastPercent) {
                                lastPercent = percent;
                                showProgress(context, percent);
                            }
                        }
                    }
                    success = true;
                }
            } catch (IOException e) {
                L.e(TAG, e);
            } finally {
                downloading.set(false);
                clearNotification();
            }
            if (success) {
                CBThreadPoolExecutor.runOnMainThread(() -> UpdateApk.installUpdate(context, fileSum == null ? "" : fileSum));
            }
        });
    }

    private void showProgress(@NonNull Context context, int percent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationCompat.Builder builder = NotificationCreator.createFennoraNotification(percent + "%")
                .setProgress(100, percent, false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void clearNotification() {
        NotificationManager manager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
