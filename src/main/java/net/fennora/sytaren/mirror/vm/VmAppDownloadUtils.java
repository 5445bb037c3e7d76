/*
 * Bridges VM app downloads to a shared BaseDownloadManager and translates FileDownloader task
 * events into VMBridge.VmAppDownloadListener calls. startDownload remembers the listener in a
 * field and hands a task, its InstallAppInfo and the single fileDownloadListener to the manager.
 * The other methods are null-tolerant wrappers that query, pause or resume a given task. Status
 * and progress default to 0 when there is no task.
 */
package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

/**
 * @Description: VM应用下载链接到DownloadManagerd的工具类
 */
public class VmAppDownloadUtils {
    private static final String TAG = "VmAppDownloadUtils";
    /**
     * One listener is shared by all downloads. Each startDownload replaces it, so events from
     * every running task go to the listener of the most recent start.
     */
    public VMBridge.VmAppDownloadListener appDownloadListener;
    /**
     * Every forwarding callback expects the task's tag to hold the VMBridge.InstallAppInfo.
     * pending, connected, retry and blockComplete only log and forward nothing.
     */
    public FileDownloadListener fileDownloadListener = new FileDownloadSampleListener() {
        @Override
        public void started(BaseDownloadTask task) {
            L.d(TAG, "started-> url=" + task.getUrl());
            if (appDownloadListener != null) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) task.getTag();
                appDownloadListener.onAppDownloadBegin(appInfo);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
            L.e(TAG, "warn-> status=" + task.getStatus() + " ,url=" + task.getUrl());
            if (appDownloadListener != null) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) task.getTag();
                // Reported as an ordinary download error with a fixed message, so the listener
                // cannot tell it apart from a failed transfer except by that text.
                appDownloadListener.onAppDownloadError(appInfo, new Exception("Tasks with the same download connection or storage path already exist"));
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            L.e(TAG, "error-> status=" + task.getStatus() + " ,Throwable=" + e + " ,url=" + task.getUrl());
            if (appDownloadListener != null) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) task.getTag();
                appDownloadListener.onAppDownloadError(appInfo, e);
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d(TAG, "pending-> url=" + task.getUrl());
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d(TAG, "paused-> soFarBytes=" + soFarBytes + " ,totalBytes=" + totalBytes + " ,url=" + task.getUrl());
            if (appDownloadListener != null) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) task.getTag();
                // Percentage uses float division, so 512 of 2048 bytes gives 25. With totalBytes
                // 0, the division yields NaN, which the cast turns into 0, or Infinity, which
                // becomes Integer.MAX_VALUE.
                appDownloadListener.onAppDownloadPaused(appInfo, (int) ((float) soFarBytes / (float) totalBytes * 100));
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            L.d(TAG, "completed-> url=" + task.getUrl());
            if (appDownloadListener != null) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) task.getTag();
                //需要设置下载后的本地地址
                appInfo.localApkPath = task.getPath();
                appDownloadListener.onAppDownloadSuccess(appInfo);
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d(TAG, "progress-> soFarBytes=" + soFarBytes + " ,totalBytes=" + totalBytes + " ,url=" + task.getUrl());
            if (appDownloadListener != null) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) task.getTag();
                appDownloadListener.onAppDownloadProgress(appInfo, (int) ((float) soFarBytes / (float) totalBytes * 100));
            }
        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            L.d(TAG, "connected-> isContinue=" + isContinue + " ,soFarBytes=" + soFarBytes + " ,totalBytes=" + totalBytes + " ,url=" + task.getUrl());
        }

        @Override
        public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            L.w(TAG, "retry-> retryingTimes=" + retryingTimes + " ,soFarBytes=" + soFarBytes + " ,Throwable=" + ex + " ,url=" + task.getUrl());
        }

        @Override
        public void blockComplete(BaseDownloadTask task) {
            L.d(TAG, "blockComplete-> url=" + task.getUrl());
        }
    };

    public VmAppDownloadUtils() {

    }

    public static VmAppDownloadUtils getInstance() {
        return VmAppDownloadUtilsHolder.INSTANCE;
    }

    public static class VmAppDownloadUtilsHolder {
        public static final VmAppDownloadUtils INSTANCE = new VmAppDownloadUtils();
    }

    public byte getDownloadStatus(BaseDownloadTask downloadTask) {
        // 0 is returned for a null task. hasDownloadTask treats 0 as meaning no task.
        byte status = 0;
        if (downloadTask != null) {
            status = BaseDownloadManager.getInstance().getStatus(downloadTask);
        }
        return status;
    }

    public boolean isDownloading(BaseDownloadTask downloadTask) {
        boolean isRunning = false;
        if (downloadTask != null) {
            isRunning = downloadTask.isRunning();
        }
        return isRunning;
    }

    public int getProgress(BaseDownloadTask downloadTask) {
        int progress = 0;
        if (downloadTask != null) {
            int totalBytes = BaseDownloadManager.getInstance().getSmallFileTotalBytes(downloadTask);
            int soFarBytes = BaseDownloadManager.getInstance().getSmallFileSoFarBytes(downloadTask);
            // Same percentage formula as the listener callbacks. For example, 300 of 1200 bytes
            // gives 25, and with 0 total bytes the same NaN or Infinity cases apply.
            progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
        }
        return progress;
    }

    public void startDownload(@NonNull BaseDownloadTask downloadTask, @NonNull VMBridge.InstallAppInfo installAppInfo, @NonNull VMBridge.VmAppDownloadListener appDownloadListener) {
        L.d(TAG, "startDownload: " + downloadTask + ", " + installAppInfo);
        // Checked despite the annotations. A null argument logs and returns without touching the
        // stored listener.
        if (installAppInfo == null || downloadTask == null) {
            L.e(TAG, "startDownload: invalid input params, return!");
            return;
        }
        // The listener is stored before the download starts, so events fired by the manager go to
        // this caller.
        this.appDownloadListener = appDownloadListener;
        BaseDownloadManager.getInstance().startDownload(downloadTask, installAppInfo, fileDownloadListener);
    }

    public void pauseDownload(BaseDownloadTask downloadTask) {
        L.d(TAG, "pauseDownload: " + downloadTask);
        if (downloadTask != null) {
            BaseDownloadManager.getInstance().pauseDownload(downloadTask);
        } else {
            L.w(TAG, "pauseDownload: skip when not startDownload");
        }
    }

    public void continueDownload(BaseDownloadTask downloadTask) {
        L.d(TAG, "continueDownload: " + downloadTask);
        if (downloadTask != null) {
            BaseDownloadManager.getInstance().continueDownload(downloadTask);
        } else {
            L.w(TAG, "continueDownload: skip when not startDownload");
        }
    }

    public boolean hasDownloadTask(BaseDownloadTask downloadTask) {
        byte status = getDownloadStatus(downloadTask);
        // Only statuses other than 0 and -3 count as an existing task, so a null task also reports
        // false.
        boolean hasTask = (status != (byte) 0 && (byte) -3 != status);
        L.d(TAG, "hasDownloadTask: " + hasTask + " ," + downloadTask);
        return hasTask;
    }

    @Nullable
    public BaseDownloadTask getDownloadTask(@NonNull VMBridge.InstallAppInfo installAppInfoBean, @NonNull String downloadPath) {
        L.d(TAG, "getDownloadTask: " + installAppInfoBean + ", " + downloadPath);
        // Returns null, with no lookup, when the bean is null or the path is null or empty.
        if (installAppInfoBean == null || TextUtils.isEmpty(downloadPath)) {
            L.e(TAG, "getDownloadTask: invalid input params, return!");
            return null;
        }
        // The lookup key is the bean's own downloadPath field, passed first, followed by the
        // downloadPath parameter.
        return BaseDownloadManager.getInstance().getDownloadTask(installAppInfoBean.downloadPath, downloadPath);
    }

}
