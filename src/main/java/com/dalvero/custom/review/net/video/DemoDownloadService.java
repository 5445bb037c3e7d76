/*
 * Runs media downloads as an ExoPlayer foreground DownloadService. The base class asks this
 * subclass for a DownloadManager, an optional scheduler and the progress notification, and the
 * manager and notification helper both come from DownloadUtil. The nested DownloadListener is
 * handed to the manager in getDownloadManager. It ignores onDownloadChanged and forwards each
 * other callback to n_2, passing itself along.
 */
package com.dalvero.custom.review.net.video;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import java.util.List;

import download.DownloadUtil;

import v6.n_2;

import w7.u0_2;

/**
 * Service for downloading media content.
 */
public class DemoDownloadService extends DownloadService {

    /**
     * JOB_ID is the job id given to PlatformScheduler; the foreground notification uses id 1, and
     * the listener receives id 2.
     */
    private static final int JOB_ID = 1;
    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    /**
     * Expressed in milliseconds; the base class refreshes the foreground notification at this
     * interval while downloads run.
     */
    private static final long NOTIFICATION_UPDATE_INTERVAL = 1000;

    public DemoDownloadService() {
        // Passes the notification id, the update interval, the channel id and a channel name
        // resource, with 0 as the channel description resource.
        super(
                FOREGROUND_NOTIFICATION_ID, NOTIFICATION_UPDATE_INTERVAL, /* channelId= */ "download_channel", 2131886442,
                /* channelDescriptionResourceId= */ 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(/* context= */ this);

        DownloadNotificationHelper notificationHelper = DownloadUtil.getDownloadNotificationHelper(/* context= */ this);
        // The listener is constructed with FOREGROUND_NOTIFICATION_ID + 1, giving 2, so it cannot
        // reuse the foreground notification's id.
        downloadManager.d(new DownloadListener(/* context= */ this, notificationHelper, FOREGROUND_NOTIFICATION_ID + 1));

        return downloadManager;
    }

    @Nullable
    @Override
    protected w6.f_2 getScheduler() {
        // Uses a PlatformScheduler only when u0_2.a_4 is at least 21; otherwise it returns null
        // and no scheduler is used.
        return u0_2.a_4 >= 21 ? new PlatformScheduler(/* context= */ this, JOB_ID) : null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Builds the progress notification from the current downloads and the notMetRequirements
        // bits, with no content intent and no message.
        return DownloadUtil.getDownloadNotificationHelper(/* context= */ this)
                .buildProgressNotification(this, 2131689569, /* contentIntent= */ null, /* message= */ null, downloads, notMetRequirements);
    }

    /**
     * Receives download manager events.
     */
    private static final class DownloadListener implements DownloadManager.Listener {

        private final Context context;
        private final DownloadNotificationHelper notificationHelper;

        private int notificationId;

        public DownloadListener(
                Context context, DownloadNotificationHelper notificationHelper, int notificationId) {
            // Keeps the application context rather than the service itself, because the manager
            // can hold this listener after the service is gone.
            this.context = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            this.notificationId = notificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            // Do nothing.
        }

        @Override
        public void a(DownloadManager downloadManager, boolean waitingForRequirements) {
            // Forwards the call to n_2 with this listener, the manager and the flag unchanged.
            n_2.f(this, downloadManager, waitingForRequirements);
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            n_2.a(this, downloadManager, download);
        }

        @Override
        public void d(DownloadManager downloadManager, boolean downloadsPaused) {
            n_2.b(this, downloadManager, downloadsPaused);
        }

        @Override
        public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int requirementErrors) {
            n_2.e(this, downloadManager, requirements, requirementErrors);
        }

        @Override
        public void f(DownloadManager downloadManager) {
            n_2.c(this, downloadManager);
        }

        @Override
        public void g(DownloadManager downloadManager) {
            n_2.d(this, downloadManager);
        }
    }
}
