/*
 * Wraps the FileDownloader library as a process-wide singleton. The constructor initializes the
 * library and binds its service. getDownloadTask caches one task per URL and save-path pair, so
 * repeated calls return the same object. startDownload sets the listener, tag and retry count and
 * then delegates to continueDownload, which starts the task. Status and progress queries read from
 * the task while it is in use, and otherwise from the downloader's stored records by task id.
 */
package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.HashMap;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.utils.L;

public class BaseDownloadManager {

    /**
     * Raw map from the generated integer id to its task. getDownloadTask adds entries; only
     * clearTask removes them, and clearAllTaskData leaves the map untouched.
     */
    public HashMap taskMap;

    public static BaseDownloadManager getInstance() {
        return BaseDownloadManagerHolder.getInstance6();
    }

    public static class BaseDownloadManagerHolder {
        /**
         * Holder idiom: the JVM creates the instance when the holder class is first initialized,
         * which happens on the first getInstance call.
         */
        public static final BaseDownloadManager instance = new BaseDownloadManager();

        public static BaseDownloadManager getInstance6() {
            return instance;
        }
    }

    public BaseDownloadManager() {
        super();
        taskMap = new HashMap();
        // setup must run before any getImpl call; the service is bound right after.
        FileDownloader.setup(MainApplication.getInstance());
        L.d("BaseDownloadManager", "BaseDownloadManager: construct: FileDownloader.setup");
        FileDownloader.getImpl().bindService();
    }

    public void clearAllTaskData() {
        L.w("BaseDownloadManager", "clearAllTaskData: ");
        FileDownloader.getImpl().clearAllTaskData();
    }

    public boolean clearTask(@NonNull BaseDownloadTask task) {
        L.d("BaseDownloadManager", "clearTask: " + task.getId());
        // The cache entry is dropped before the library clears the task, so the next
        // getDownloadTask for the same pair creates a new task.
        taskMap.remove(task.getId());
        return FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
    }

    public boolean continueDownload(@NonNull BaseDownloadTask task) {
        String logString = "continueDownload: ";
        String msg;

        L.d("BaseDownloadManager", logString + task.getUrl());
        // A running task is left alone, and a task with no listener is skipped because only
        // startDownload sets one. A task still in use is reused so that start can run again.
        if (task.isRunning()) {
            msg = "continueDownload: skip when task is running";
        } else if (task.getListener() != null) {
            if (task.isUsing()) {
                task.reuse();
            }
            task.start();
            return true;
        } else {
            msg = "continueDownload: skip when task not start";
        }
        L.w("BaseDownloadManager", msg);
        return false;
    }

    /**
     * @param downUrl  下载路径
     * @param filePath 文件保存路径
     */
    @Nullable
    public BaseDownloadTask getDownloadTask(@NonNull String downUrl, @NonNull String filePath) {
        L.d("BaseDownloadManager", "getDownloadTask: url=" + downUrl + " ,savePath=" + filePath);
        if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(filePath)) {
            L.e("BaseDownloadManager", "download: invalid input params, return!");
            return null;
        }

        // The id depends on both URL and path, so the same pair always maps to the same cached
        // task; the int is boxed as the map key.
        int mid = FileDownloadUtils.generateId(downUrl, filePath);
        BaseDownloadTask ret = (BaseDownloadTask) taskMap.get(mid);
        if (ret == null) {
            ret = FileDownloader.getImpl().create(downUrl).setPath(filePath);
            taskMap.put(mid, ret);
            return ret;
        } else {
            return ret;
        }
    }

    public boolean pauseDownload(@NonNull BaseDownloadTask task) {
        boolean result = task.pause();
        L.d("BaseDownloadManager", "pauseDownload: result=" + result + " ,url=" + task.getUrl());
        return result;
    }


    /**
     * @param task     下载任务，可通过getDownloadTask获取
     * @param tag      任务TAG值
     * @param listener 监听器
     */
    public boolean startDownload(@NonNull BaseDownloadTask task, @NonNull Object tag, @NonNull FileDownloadListener listener) {
        L.d("BaseDownloadManager", "startDownload: " + task.getUrl());
        // Allows one automatic retry, and the tag and listener are attached before the start.
        task.setAutoRetryTimes(1).
                        setListener(listener).
                        setTag(tag);
        return continueDownload(task);
    }


    /**
     * @return 任务的下载状态
     */
    public byte getStatus(@NonNull BaseDownloadTask task) {
        byte status;
        // A task in use reports live state; otherwise the stored status is looked up by id and
        // path.
        if (task.isUsing()) {
            status = task.getStatus();
        } else {
            status = FileDownloader.getImpl().getStatus(task.getId(), task.getPath());
        }
        DebugLogInt.log("getStatus: status=", status, "BaseDownloadManager");
        return status;
    }

    /**
     * @return 小文件已下载总字节数
     */
    public int getSmallFileSoFarBytes(@NonNull BaseDownloadTask task) {
        int ret;
        if (task.isUsing()) {
            ret = task.getSmallFileSoFarBytes();
        } else {
            // The library's long count is narrowed to int, so counts at or above 2^31 bytes do not
            // fit.
            ret = (int) FileDownloader.getImpl().getSoFar(task.getId());
        }
        DebugLogInt.log("getSmallFileSoFarBytes: ", ret, "BaseDownloadManager");
        return ret;
    }

    /**
     * @return 总字节数（小文件）
     */
    public int getSmallFileTotalBytes(@NonNull BaseDownloadTask task) {
        int ret;
        if (task.isUsing()) {
            ret = task.getSmallFileTotalBytes();
        } else {
            // Same fallback as above: stored total by id, narrowed to int.
            ret = (int) FileDownloader.getImpl().getTotal(task.getId());
        }
        DebugLogInt.log("getSmallFileTotalBytes: ", ret, "BaseDownloadManager");
        return ret;
    }


}
