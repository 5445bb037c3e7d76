/*
 * Queues and runs car recorder file downloads, one transfer at a time. addDownTask turns each
 * requested name into a unique path inside a folder named after the app label under the public
 * Pictures directory, and stores the batch as tasks through CRecorderData. startNextWait then
 * hands the first waiting task to DownloadClient. Task state lives in the database as numbers: 1
 * waiting, 2 downloading, 3 paused. Each start or pause updates a row, and where a transfer is
 * live it also starts or stops it by URL plus path. reName depends on suffixCounter, currentPath
 * and assignedPaths being set by addDownTask just before it runs.
 */
package net.fennora.sytaren.carRecorder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.carRecorder.database.CRecorderData;
import net.fennora.sytaren.carRecorder.download.DownloadClient;
import net.fennora.sytaren.carRecorder.event.CRDownloadEvent;
import net.fennora.sytaren.carRecorder.event.CRRefreshEvent;
import net.fennora.sytaren.carRecorder.listener.EventFileDownloadListener;
import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.carRecorder.model.JSDownloadParams;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 行车记录仪下载管理类
 **/
public class CRecorderDownManager {
    private static final String TAG = "CRecorderDownManager";

    /**
     * 获取存储路径
     */
    public static File getSaveMkdir() {
        // The result of mkdirs is only logged, and the File is returned either way.
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // appName is set only by the constructor, so getInstance must have run before any static
        // path method; with a null child, the File constructor throws.
        File ecExternalDir = new File(sdDir, appName);
        if (!ecExternalDir.exists()) {
            boolean mkdirs = ecExternalDir.mkdirs();
            Log.i(TAG, "getSavePath: mkdirs = " + mkdirs);
        }
        return ecExternalDir;
    }

    /**
     * The name is joined as it is; whether the result stays inside the folder is decided
     * separately by isInSaveDir.
     */
    public static String getSavePath(String fileName) {
        File crDirectory = getSaveMkdir();
        return crDirectory.getPath() + File.separatorChar + fileName;
    }

    private static boolean isInSaveDir(String path) {
        try {
            // A separator is appended to the base, so a sibling folder whose name merely starts
            // with the same text does not match. A name such as "../x.mp4" resolves to
            // Pictures/x.mp4 and is rejected.
            String base = getSaveMkdir().getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If a path cannot be resolved, it counts as outside, so addDownTask skips that entry.
            return false;
        }
    }

    /**
     * 应用名称，用作存储目录名，在创建实例时赋值
     */
    private static String appName;

    /**
     *  相同文件名的计数器
     */
    private int suffixCounter = 1;

    /**
     * 本地磁盘文件名称
     */
    private String currentPath = "";

    /**
     * Target paths of unfinished tasks and of this batch, so a name is not handed out twice
     * before its file exists on disk. Refilled by addDownTask.
     */
    private final Set<String> assignedPaths = new HashSet<>();

    /**
     * 懒加载实例
     */
    private static class Inner {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates INSTANCE exactly once.
         */
        private static final CRecorderDownManager INSTANCE = new CRecorderDownManager();
    }

    public static CRecorderDownManager getInstance() {
        return Inner.INSTANCE;
    }

    private CRecorderDownManager() {
        Context context = MainApplication.getInstance();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Overwrites the static appName that getSaveMkdir uses as the folder name.
        appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }

    /**
     * 获取下载的进度
     */
    public long getSoFar(CarRecorderDownInfo downInfo) {
        // Bytes done come from DownloadClient, keyed by the same URL and path pair used to start
        // the transfer. The total in getTotal comes from the stored task instead.
        return DownloadClient.getInstance().getSoFar(downInfo.getUrl(), downInfo.getSdFilePath());
    }

    /**
     * 获取下载的文件总大小
     */
    public long getTotal(CarRecorderDownInfo downInfo) {
        return downInfo.getTotalBytes();
    }

    /**
     * 暂停全部下载任务
     */
    public void pauseDownAll() {
        // Only the single row in state 2 has a live transfer to stop. The bulk update after it
        // marks the remaining unfinished tasks. startNextWait is not called, so the queue stays
        // idle until it is started again.
        CarRecorderDownInfo downInfo = CRecorderData.getInstance().getDownloading(MainApplication.getInstance());
        if (downInfo != null) {
            // 更新数据库
            CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), downInfo.getSqlId(), 3);
            // 停止正在进行的任务
            pauseDownload(downInfo);
        }
        // 更新其他所有未完成的任务的状态
        CRecorderData.getInstance().setAllIncompleteState(MainApplication.getInstance(), 3);
    }

    /**
     * 暂停下载任务
     */
    public void pauseDown(CarRecorderDownInfo downInfo) {
        // 更新数据库
        CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), downInfo.getSqlId(), 3);
        // The test uses the state carried by the passed object. For a waiting or paused task, only
        // the database row changes.
        if (downInfo.getState() == 2) {
            // 停止正在进行的任务
            getInstance().pauseDownload(downInfo);
            // With this row no longer in state 2, startNextWait can move on to the first waiting
            // task.
            getInstance().startNextWait();
        }
    }

    /**
     * 开始下载全部未完成的任务,添加到下载队列
     */
    public void startDownAll() {
        // 将所有未完成的任务置为等待状态，然后开始下一个任务
        CRecorderData.getInstance().setAllIncompleteState(MainApplication.getInstance(), 1);
        // If a task is still marked 2, startNextWait returns without starting another.
        startNextWait();
    }

    public void addDownTask(List<JSDownloadParams> paramsList) {
        // Two requests for "clip.mp4" in one batch, with no such file on disk, become clip.mp4 and
        // clip_1.mp4, because the first path is in assignedPaths before the second is named.
        List<CarRecorderDownInfo> downInfos = new ArrayList<>();
        // Unfinished tasks keep their target path although the file is not on disk yet.
        assignedPaths.clear();
        for (CarRecorderDownInfo info : CRecorderData.getInstance().getIncompleteList(MainApplication.getInstance())) {
            // The set is rebuilt from scratch on each call, so paths of tasks that have since
            // finished or been deleted no longer block a name.
            assignedPaths.add(info.getSdFilePath());
        }
        for (JSDownloadParams params : paramsList) {
            String sdFilePath = getSavePath(params.getName());
            // A name that leads outside the save folder is only logged, and no task is created for
            // it.
            if (!isInSaveDir(sdFilePath)) {
                L.d(TAG, "addDownTask: 文件名无效:" + params.getName());
                continue;
            }
            // reName reads suffixCounter and writes currentPath. Both are reset so each name
            // starts at _1, and an unclashing name stays as it is.
            suffixCounter = 1;
            currentPath = sdFilePath;
            reName(sdFilePath);
            // Added after renaming, so later entries in the same batch see this path as taken.
            assignedPaths.add(currentPath);
            DebugLogString.log(new StringBuilder("addDownTask 文件名:"), currentPath, TAG);
            CarRecorderDownInfo downInfo = CarRecorderDownInfo.create(params, currentPath);
            downInfos.add(downInfo);
        }
        // 添加到数据库
        CRecorderData.getInstance().addDownloadTask(MainApplication.getInstance(),null,downInfos);
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.ADD, -1));
        // The whole batch is stored with one call before the queue is advanced.
        startNextWait();
    }

    /**
     * 开始/重新下载任务
     */
    public void startDown(CarRecorderDownInfo downInfo) {
        CarRecorderDownInfo downloading = CRecorderData.getInstance().getDownloading(MainApplication.getInstance());
        // 如果还有下载任务，停止
        if (downloading != null) {
            // The running task goes back to waiting (1), not paused, so startNextWait can resume
            // it later.
            CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), downloading.getSqlId(), 1);
            // 1.停止正在下载的任务
            getInstance().pauseDownload(downloading);
        }
        // 2.开始下载
        getInstance().continueDownload(downInfo);
        // 3.更新数据库
        CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), downInfo.getSqlId(), 2);
    }

    /**
     * 同步下载队列，开启下一个任务
     */
    public synchronized void startNextWait() {
        // 如果还有下载任务，退出
        CarRecorderDownInfo downloading = CRecorderData.getInstance().getDownloading(MainApplication.getInstance());
        // The method is synchronized on the singleton, so concurrent startNextWait calls run this
        // check-then-start one at a time.
        if (downloading != null) {
            L.ps(TAG, "downNext: 已存在正在进行的下载任务");
            return;
        }
        // 1.从数据库找到下一个开始任务
        CarRecorderDownInfo wideApkInfo = CRecorderData.getInstance().getFirstWaitTask(MainApplication.getInstance());
        // With no waiting task, nothing starts and the queue stays idle.
        if (wideApkInfo != null) {
            // 2.更新数据库
            CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), wideApkInfo.getSqlId(), 2);
            // 3.开始下载
            continueDownload(wideApkInfo);
        }
    }

    /**
     * 开始/继续下载
     */
    public void continueDownload(CarRecorderDownInfo downInfo) {
        L.d(TAG, "开始/继续下载: "
                + "url:" + downInfo.getUrl()
                + "  保存路径:" + downInfo.getSdFilePath()
                + "  本地数据库id:" + downInfo.getSqlId() + " ");
        // Each start gets a new EventFileDownloadListener, and the database id travels with the
        // transfer.
        DownloadClient.getInstance().start(downInfo.getUrl(),
                downInfo.getSdFilePath(),
                downInfo.getSqlId()
                , new EventFileDownloadListener());
        // The same static runnable is registered on every start. On disconnect it pauses all
        // tasks.
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addDisconnectCallBack(pauseOnDisconnect);
    }

    /**
     * 停止下载
     */
    public void pauseDownload(CarRecorderDownInfo downInfo) {
        // Stops the transfer identified by the same URL and path pair given to start.
        DownloadClient.getInstance().stop(downInfo.getUrl(), downInfo.getSdFilePath());
    }

    /**
     * 清除任务数据
     */
    public void clearTaskData(CarRecorderDownInfo downInfo) {
        DownloadClient.getInstance().clearTaskData(downInfo.getUrl(), downInfo.getSdFilePath());
    }


    /**
     * 处理文件重名
     *
     */
    public void reName(String name) {
        // 获取文件路径的.以后的的文件类型
        if (FileUtils.isFileExist(name) || assignedPaths.contains(name)) {
            // Example: if "clip.mp4" exists it becomes "clip_1.mp4". If that exists too, the
            // trailing "_1" is removed, the counter goes to 2, and the result is "clip_2.mp4".
            // This repeats until a free name is found.
            String fileName = new File(name).getName();
            // The extension is taken from the last dot of the file name only, so dots in folder
            // names are ignored. A name without a dot gets "_1" added at its very end.
            String suffix = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            // The stem keeps the full directory path, so the renamed result is still an absolute
            // path in the same folder.
            String stem = name.substring(0, name.length() - suffix.length());
            // When the clashing name already ends in the current tail, the tail is replaced rather
            // than stacked: a taken "clip_1.mp4" with counter 1 becomes "clip_2.mp4", not
            // "clip_1_1.mp4".
            String counterTail = "_" + suffixCounter;
            // 先解析文件名有没有加过后缀
            if (stem.endsWith(counterTail)) {
                // 第一部分加上计数器
                suffixCounter++;
                // Only the counter added at the end of the file name is replaced.
                currentPath = stem.substring(0, stem.length() - counterTail.length()) + "_" + suffixCounter + suffix;
            } else {
                // 先把文件名改成xxx_1.xxx
                currentPath = stem + "_1" + suffix;
            }
            // 是否还存在同名文件
            reName(currentPath);
        }
    }

    /**
     * The runnable is a single static instance that acts through getInstance(). After pausing, it
     * posts INCOMPLETE so screens reload the unfinished list.
     */
    private final static RemoveableRunnable pauseOnDisconnect = new RemoveableRunnable() {
        @Override
        public void run() {
            CRecorderDownManager.getInstance().pauseDownAll();
            EventBus.getDefault().post(CRRefreshEvent.INCOMPLETE);
        }
    };


    /**
     * 检查存储空间不足
     * @return true 不足
     */
    public boolean isPhoneStorageNotEnough(){
        // StatFs on the save folder measures the volume that holds it.
        StatFs statFs = new StatFs(getSaveMkdir().getPath());
        long blockSizeLong = statFs.getBlockSizeLong();
        long availableBlocksLong = statFs.getAvailableBlocksLong();
        // Available blocks times block size gives the free bytes. For example, 262144 blocks ×
        // 4096 = 1073741824, which is exactly 1 GiB and is not counted as short.
        long availableSpace = availableBlocksLong * blockSizeLong;
        // The formatted size is used only in the log line.
        String totalStorage = Formatter.formatFileSize(MainApplication.getInstance(), availableSpace);
        // 可用空间小于 1G 视为不足
        boolean notEnough = availableSpace < 1L * 1024L * 1024 * 1024;
        L.d(TAG,"isPhoneStorageNotEnough: " + notEnough + " ,availableSpace=" + totalStorage);
        return notEnough;
    }
}
