/*
 * Wraps a shared BaseDownloadManager to download VM ROM files and relays the download library's
 * events to one VMBridge.VmRomDownloadListener. Callers get the process-wide instance and build a
 * task with getDownloadTask from a ROM's romPath and a save path. They then call startDownload,
 * which stores the listener, sets the progress callback count on the task and hands the task to
 * the manager together with the shared downloadListener. Every callback reads the ROM info back
 * from the task's tag, and because the single listener field is shared by all tasks, the last
 * startDownload wins. Pause, continue, clear and the byte and status queries pass straight to the
 * manager and return 0 or false for a null task.
 */
package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.net.SocketException;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.StringBuilderMixed;
import net.fennora.sytaren.utils.L;

/**
 * @apiNote VM ROM下载工具类
 */
public class VmRomDownloadUtils {

    private static final String TAG = "VmRomDownloadUtils";

    /**
     * Replaced by each valid startDownload. Every callback reads it through getCallbackListener
     * and skips forwarding while it is null.
     */
    public VMBridge.VmRomDownloadListener listener;// 设置的回调监听器
    public int callbackProgressTimes = 100;// 进度回调次数

    /**
     * One instance serves every task, and callbacks tell tasks apart only by the VmRomInfoBean in
     * the task tag. A tag of any other type makes the cast throw ClassCastException.
     */
    public FileDownloadListener downloadListener = new FileDownloadSampleListener() {

        @Override
        public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            // Retries are only logged; the listener hears nothing until the next event.
            L.w(TAG, StringBuilderMixed.buildMixed("retry-> retryingTimes=", retryingTimes, " ,soFarBytes=", soFarBytes, " ,Throwable=").append(ex).append(" ,url=").append(task.getUrl()).toString());
        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            L.d(TAG, "connected-> isContinue=" + isContinue + " ,soFarBytes=" + soFarBytes + " ,totalBytes=" + totalBytes + " ,url=" + task.getUrl());
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                getCallbackListener(VmRomDownloadUtils.this).connected(vmRomInfo, isContinue, soFarBytes, totalBytes);
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d(TAG, "progress-> soFarBytes=" + soFarBytes + " ,totalBytes=" + totalBytes);
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                getCallbackListener(VmRomDownloadUtils.this).onProgress(vmRomInfo, soFarBytes, totalBytes);
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d(TAG, "pending-> url=" + task.getUrl());
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                // Pending is forwarded through onProgress rather than a separate callback, so the
                // listener sees the starting byte counts as a progress update.
                getCallbackListener(VmRomDownloadUtils.this).onProgress(vmRomInfo, soFarBytes, totalBytes);
            }
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d(TAG, StringBuilderMixed.buildMixed("paused-> soFarBytes=", soFarBytes, " ,totalBytes=", totalBytes, " ,url=").append(task.getUrl()).toString());
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                getCallbackListener(VmRomDownloadUtils.this).paused(vmRomInfo, soFarBytes, totalBytes);
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            L.e(TAG, "error-> status=" + task.getStatus() + " ,Throwable=" + e + " ,url=" + task.getUrl());
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                // SocketException also matches subclasses such as ConnectException, so a failed
                // connection is reported as a lost network rather than with the generic code.
                if (e instanceof SocketException) {
                    // 网络断开
                    getCallbackListener(VmRomDownloadUtils.this).error(vmRomInfo, VMBridge.VmRomDownloadListener.ERROR_DOWNLOAD_EXCEPTION_DISCONNECT_INTERNET);
                } else if (e instanceof FileDownloadOutOfSpaceException) {
                    // 下载空间不足
                    getCallbackListener(VmRomDownloadUtils.this).error(vmRomInfo, VMBridge.VmRomDownloadListener.ERROR_DOWNLOAD_EXCEPTION_OUT_OF_SPACE);
                } else {
                    // Any other throwable, including other IOExceptions, maps to the generic
                    // download error.
                    getCallbackListener(VmRomDownloadUtils.this).error(vmRomInfo, VMBridge.VmRomDownloadListener.ERROR_DOWNLOAD_EXCEPTION);
                }
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            L.d(TAG, "completed-> url=" + task.getUrl());
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                getCallbackListener(VmRomDownloadUtils.this).completed(vmRomInfo);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
            L.e(TAG, "warn-> status=" + task.getStatus() + " ,url=" + task.getUrl());
            VMBridge.VmRomInfoBean vmRomInfo = (VMBridge.VmRomInfoBean) task.getTag();
            if (getCallbackListener(VmRomDownloadUtils.this) != null) {
                // A warn reaches the listener as an error with its own code, not as a separate
                // callback.
                getCallbackListener(VmRomDownloadUtils.this).error(vmRomInfo, VMBridge.VmRomDownloadListener.ERROR_DOWNLOAD_WARN);
            }
        }

        @Override
        public void started(BaseDownloadTask task) {
            // Start and block completion are only logged and never forwarded.
            L.d(TAG, "started-> url=" + task.getUrl());
        }

        @Override
        public void blockComplete(BaseDownloadTask task) {
            L.d(TAG, "blockComplete-> url=" + task.getUrl());
        }
    };

    public VmRomDownloadUtils() {
    }

    /**
     * The holder class creates one instance lazily on first access. The public constructor still
     * allows separate instances, each with its own listener and count.
     */
    public static VmRomDownloadUtils getInstance() {
        return VmRomDownloadUtilsHolder.getInstance();
    }

    public static class VmRomDownloadUtilsHolder {
        public static final VmRomDownloadUtils instance = new VmRomDownloadUtils();

        public static VmRomDownloadUtils getInstance() {
            return instance;
        }
    }

    /**
     * 设置进度回调次数
     *
     * @param callbackProgressTimes 进度信息回调次数
     */
    public void setCallbackProgressTimes(int callbackProgressTimes) {
        // Any int is stored unchecked. It reaches the library only at the next startDownload, so
        // running tasks keep the count they started with.
        this.callbackProgressTimes = callbackProgressTimes;
        DebugLogBuilderInt.log(new StringBuilder("setCallbackProgressTimes: "), this.callbackProgressTimes, TAG);
    }

    /**
     * 获取进度回调次数
     */
    public int getCallbackProgressTimes() {
        return callbackProgressTimes;
    }

    /**
     * 开始下载
     *
     * @param vmRomInfo 下载对象
     */
    public void startDownload(@NonNull BaseDownloadTask downloadTask, @NonNull VMBridge.VmRomInfoBean vmRomInfo, @NonNull VMBridge.VmRomDownloadListener l) {
        // The null checks run despite @NonNull. On invalid input the previous listener stays in
        // place and nothing starts.
        L.d(TAG, "startDownload: " + downloadTask + " ," + vmRomInfo + " ,mCallbackProgressTimes=" + callbackProgressTimes + " ,listener=" + l);
        if (vmRomInfo != null && downloadTask != null) {
            this.listener = l;
            downloadTask.setCallbackProgressTimes(callbackProgressTimes);
            BaseDownloadManager.getInstance().startDownload(downloadTask, vmRomInfo, downloadListener);
        } else {
            L.e(TAG, "startDownload: invalid input params, return!");
        }
    }

    /**
     * 暂停下载
     *
     * @param downloadTask 下载任务
     */
    public void pauseDownload(BaseDownloadTask downloadTask) {
        L.d(TAG, "pauseDownload: " + downloadTask);
        if (downloadTask != null) {
            BaseDownloadManager.getInstance().pauseDownload(downloadTask);
        } else {
            L.w(TAG, "pauseDownload: skip when not startDownload");
        }
    }

    /**
     * 继续下载
     *
     * @param downloadTask 下载任务
     */
    public void continueDownload(BaseDownloadTask downloadTask) {
        L.d(TAG, "continueDownload: " + downloadTask);
        if (downloadTask != null) {
            BaseDownloadManager.getInstance().continueDownload(downloadTask);
        } else {
            L.w(TAG, "continueDownload: skip when not startDownload");
        }
    }

    /**
     * 清除下载任务
     */
    public boolean clearTask(BaseDownloadTask task) {
        // False for a null task; otherwise whatever the manager reports.
        boolean clear = false;
        if (task != null) {
            clear = BaseDownloadManager.getInstance().clearTask(task);
        }
        return clear;
    }

    public static VMBridge.VmRomDownloadListener getCallbackListener(VmRomDownloadUtils utils) {
        return utils.listener;
    }

    /**
     * 获取下载进度
     */
    public float getDownloadProgress(BaseDownloadTask task) {
        // Returns a fraction, not a percent: 25 of 100 bytes gives 0.25f. A null task gives 0f. A
        // total of 0 yields NaN or Infinity through float division rather than an exception.
        return task != null ? (BaseDownloadManager.getInstance().getSmallFileSoFarBytes(task) * 1.0f / BaseDownloadManager.getInstance().getSmallFileTotalBytes(task)) : 0f;
    }

    /**
     * 获取已下载字节数
     *
     * @param task
     * @return 已下载字节数
     */
    public int getSoFarBytes(BaseDownloadTask task) {
        if (task != null) {
            return BaseDownloadManager.getInstance().getSmallFileSoFarBytes(task);
        }
        return 0;
    }

    /**
     * 获取总字节数
     *
     * @param task
     * @return 总字节数
     */
    public int getTotalBytes(BaseDownloadTask task) {
        if (task != null) {
            return BaseDownloadManager.getInstance().getSmallFileTotalBytes(task);
        }
        return 0;
    }

    /**
     * 获取下载状态
     *
     * @param task
     * @return 下载状态
     */
    public byte getDownloadStatus(BaseDownloadTask task) {
        if (task != null) {
            // A null task yields status 0 without consulting the manager.
            return BaseDownloadManager.getInstance().getStatus(task);
        }
        return 0;
    }

    /**
     * 获取下载对象
     *
     * @param vmRomInfo: ROM信息，其romPath为下载地址
     * @param path: 下载文件的保存路径
     * @return 下载对象
     */
    @Nullable
    public BaseDownloadTask getDownloadTask(@NonNull VMBridge.VmRomInfoBean vmRomInfo, @NonNull String path) {
        L.d(TAG, "getDownloadTask: " + vmRomInfo + ", " + path);
        // TextUtils.isEmpty rejects both null and empty paths. In that case, or when vmRomInfo is
        // null, the method logs and returns null, so callers must check the result before
        // startDownload.
        if (vmRomInfo != null && !TextUtils.isEmpty(path)) {
            return BaseDownloadManager.getInstance().getDownloadTask(vmRomInfo.romPath, path);
        } else {
            L.e(TAG, "getDownloadTask: invalid input params, return!");
        }
        return null;
    }
}
