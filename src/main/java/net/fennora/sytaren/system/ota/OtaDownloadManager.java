/*
 * Manages OTA package downloads on top of the FileDownloader library and reports their progress to
 * a single DownLoadListener. A download first checks the package against its expected MD5, then
 * writes the MD5 sidecar file and fetches the icon on a worker thread. Only then does it start or
 * resume the library task, optionally after a mobile-data confirmation dialog. The library's
 * status callbacks flow back through the two listener fields. On completion the package is
 * verified again, and the package, icon and MD5 files must all be present before the completion
 * action runs. syncDownloadStatus maps the library's stored task records onto OTA data objects,
 * deleting records whose files have gone missing.
 */
package net.fennora.sytaren.system.ota;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog;
import net.fennora.sytaren.common.dialog.StandardCheckedDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.ftp.OtaUtil;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.wlf.filedownloader.DownloadConfiguration;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.base.BaseUrlFileInfo;
import org.wlf.filedownloader.file_download.base.OnStopFileDownloadTaskListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnRetryableFileDownloadStatusListener;

public class OtaDownloadManager {
    /**
     * SharedPreferences key holding whether the mobile-data dialog should still appear; it
     * defaults to true and is set to false only when the user ticks the dialog's checkbox and
     * confirms.
     */
    private final static String KEY_SHOW_MOBILE_DIALOG = "KEY_SHOW_MOBILE_DIALOG";
    private static final String TAG = "OtaDownloadManager";
    /**
     * The single receiver of every callback; setting it replaces any earlier listener, and null is
     * allowed and simply silences the callbacks.
     */
    public DownLoadListener mDownloadListener;
    public static OtaDownloadManager sInstance;

    public void setDownloadListener(@Nullable DownLoadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    /**
     * Returns the shared instance, creating it on first call; the method lock plus the inner class
     * lock ensure concurrent first calls build only one object.
     */
    public synchronized static OtaDownloadManager get() {
        if (sInstance == null) {
            synchronized (OtaDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new OtaDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Instance field initializers run before this body, so both listener fields already exist when
     * they are registered here. If FileDownloader is not yet initialized, nothing is registered
     * and this instance never receives library callbacks.
     */
    public OtaDownloadManager() {
        boolean downloadInit = FileDownloader.isInit();
        L.d(TAG, "OtaDownloadManager new instance FileDownloader isInit: " + downloadInit);
        if (downloadInit) {
            FileDownloader.registerDownloadStatusListener(fileDownloadStatusListener);
            FileDownloader.registerDownloadFileChangeListener(fileChangeListener);
        }
    }

    /**
     * Only deletion is forwarded, passing the deleted record's file name. Create and update events
     * are ignored.
     */
    public final OnDownloadFileChangeListener fileChangeListener = new OnDownloadFileChangeListener() {

        @Override
        public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

        }

        @Override
        public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
            L.d(TAG, "onDownloadFileDeleted() downloadFileInfo: " + downloadFileInfo);
            if (mDownloadListener != null && downloadFileInfo != null) {
                mDownloadListener.onDownloadFileDelete(downloadFileInfo.getFileName());
            }
        }
    };

    /**
     * Bridges library status events to mDownloadListener; each forward is skipped when no listener
     * is set. Retrying and preparing are only logged; "prepared" is what gets reported as the
     * start.
     */
    public final OnRetryableFileDownloadStatusListener fileDownloadStatusListener = new OnRetryableFileDownloadStatusListener() {

        // Dereferences downloadFileInfo without a null check, as the paused and prepared callbacks
        // also do.
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            L.d(TAG, "onFileDownloadStatusWaiting() " + downloadFileInfo);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadWait(downloadFileInfo.getFileName());
            }
        }

        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
            L.d(TAG, "onFileDownloadStatusRetrying() " + downloadFileInfo + " retryTimes: " + retryTimes);
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            L.d(TAG, "onFileDownloadStatusPreparing() " + downloadFileInfo);
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            L.d(TAG, "onFileDownloadStatusPrepared() " + downloadFileInfo);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadStart(downloadFileInfo.getFileName());
            }
        }

        // Progress is computed and logged before the listener check, so it is logged even when
        // nothing is forwarded.
        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            double progress = getDownloadProgress(downloadFileInfo);
            L.d(TAG, "onFileDownloadStatusDownloading() progress: " + progress +
                    " downloadFileInfo: " + downloadFileInfo);
            if (mDownloadListener != null) {
                String fileName = downloadFileInfo.getFileName();
                // Files whose names begin with this fixed prefix get no progress callback; the
                // completion handler below applies the same prefix rule.
                if (fileName != null && fileName.startsWith("使用说明书")) {
                    return;
                }
                mDownloadListener.onDownloadProgress(downloadFileInfo.getFileName(), progress);
            }
        }

        // Post-download validation: an unknown file, a wrong MD5, or a missing icon or MD5 sidecar
        // all delete the library record together with its file and report
        // TYPE_SAVE_FILE_NOT_EXIST. Only a fully valid set reaches onDownloadComplete and
        // executeDownloadCompleteAction.
        @Override
        public void onFileDownloadStatusCompleted(@Nullable DownloadFileInfo downloadFileInfo) {
            L.d(TAG, "onFileDownloadStatusCompleted() mDownloadListener: " + mDownloadListener +
                    " downloadFileInfo: " + downloadFileInfo);
            if (downloadFileInfo != null) {
                String fileName = downloadFileInfo.getFileName();
                if (fileName != null && fileName.startsWith("使用说明书")) {
                    return;
                }
                // Maps the finished file back to its OTA entry by file name; null means OtaManager
                // no longer knows this package.
                CheckUpdateOtaUpdateData otaUpdateData = OtaManager.get().getOtaUpdateDataByFileName(downloadFileInfo.getFileName());

                if (otaUpdateData == null) {
                    L.w(TAG, "onFileDownloadStatusCompleted() delete fileInfo because file not exist " +
                            downloadFileInfo);

                    FileDownloader.delete(downloadFileInfo.getUrl(), true, null);
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailed(downloadFileInfo.getFileName(),
                                OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST,
                                "下载的文件未找到");
                    }
                } else {
                    File downloadFile = OtaManager.getDownloadPkgFile(otaUpdateData);
                    // The MD5 check is delivered through a callback, so everything below runs
                    // whenever verifyFileMd5 invokes it, not necessarily before this method
                    // returns.
                    OtaUtil.verifyFileMd5(downloadFile, otaUpdateData.getPkgMd5(), md5Right -> {
                        if (md5Right) {
                            File downloadIconFile = OtaManager.getDownloadIconFile(otaUpdateData);
                            File downloadMd5 = OtaManager.getDownloadMd5File(otaUpdateData);

                            // Both sidecar files come from download(), which writes them before
                            // starting the library task; a package without them is treated as an
                            // incomplete set.
                            if (downloadIconFile.exists() && downloadMd5.exists()) {
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadComplete(downloadFile.getName());
                                }
                                // The listener is told first, then the completion action runs with
                                // the application context.
                                OtaManager.get().executeDownloadCompleteAction(MainApplication.getInstance(),
                                        otaUpdateData);
                            } else {
                                L.w(TAG, "onFileDownloadStatusCompleted() delete fileInfo because downloadIconFile or downloadMd5 not exist " +
                                        downloadFileInfo);
                                FileDownloader.delete(downloadFileInfo.getUrl(), true, null);
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadFailed(downloadFileInfo.getFileName(),
                                            OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST,
                                            "icon md5 file not exist");
                                }
                            }
                        } else {
                            // Removes the mismatched package directly before deleting the library
                            // record, so a later download starts from an empty path.
                            if (downloadFile.delete()) {
                                L.d(TAG, "md5 verify error downloadFile: " + downloadFile);
                            }
                            L.w(TAG, "onFileDownloadStatusCompleted() delete fileInfo because md5 different");
                            FileDownloader.delete(downloadFileInfo.getUrl(), true, null);
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadFailed(downloadFileInfo.getFileName(),
                                        OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST,
                                        "MD5校验错误");
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            L.d(TAG, "onFileDownloadStatusPaused() " + downloadFileInfo);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadPause(downloadFileInfo.getFileName());
            }
        }

        // The url parameter stands in for the name when downloadFileInfo is null.
        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
                OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
            L.d(TAG, "onFileDownloadStatusFailed() " + downloadFileInfo + " failReason: " + failReason);
            if (mDownloadListener != null) {
                // A missing save file leaves a stale record, so the record is deleted first. This
                // delete sits inside the listener check, so with no listener set the record is
                // kept.
                if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equalsIgnoreCase(failReason.getType())) {
                    L.w(TAG, "onFileDownloadStatusFailed() delete fileInfo because file not exist " +
                                    downloadFileInfo);
                    FileDownloader.delete(url, true, null);
                }
                // failReason is dereferenced without a check, both here and in the type comparison
                // above.
                mDownloadListener.onDownloadFailed(downloadFileInfo != null ? downloadFileInfo.getFileName() : url,
                        failReason.getType(), failReason.getMessage());
            }

        }

    };

    /**
     * Merges any number of lists into one new list in the given order. Each element is mutated in
     * place (status and possibly progress) and added as-is, so duplicates across lists stay
     * duplicates. Entries with no library record keep their existing status.
     */
    @SafeVarargs
    public final List<CheckUpdateOtaUpdateData> syncDownloadStatus(@NonNull List<CheckUpdateOtaUpdateData>... datasList) {
        List<CheckUpdateOtaUpdateData> localList = new ArrayList<>();
        for (List<CheckUpdateOtaUpdateData> dataList : datasList) {
            for (CheckUpdateOtaUpdateData remoteData : dataList) {
                // Looks up the library record by package URL first, then by the package's save
                // path when the URL lookup fails.
                DownloadFileInfo fileInfo = FileDownloader.getDownloadFile(remoteData.getPkgPath());
                L.d(TAG, "syncDownloadStatus() getDownloadFile() fileInfo: " + fileInfo +
                        " remoteData: " + remoteData);
                if (fileInfo == null) {
                    String savePath = OtaManager.getDownloadPkgFile(remoteData).getAbsolutePath();
                    fileInfo = FileDownloader.getDownloadFileBySavePath(savePath);
                    L.d(TAG, "syncDownloadStatus() getDownloadFileBySavePath() fileInfo: " + fileInfo +
                            " remoteData: " + remoteData + " savePath: " + savePath);
                }
                if (fileInfo != null) {
                    // Map the downloader's task status onto the OTA data status
                    switch (fileInfo.getStatus()) {
                        // Downloader status 1 becomes 2 with progress untouched, and 4 becomes 3
                        // with progress. 6 and 7 become 4 with progress, and 5 and 8 become 5. Any
                        // other status leaves remoteData unchanged.
                        case 1:
                            remoteData.setStatus(2);
                            break;
                        case 4:
                            remoteData.setStatus(3);
                            remoteData.setProgress(getDownloadProgress(fileInfo));
                            break;
                        case 6:
                        case 7:
                            remoteData.setStatus(4);
                            remoteData.setProgress(getDownloadProgress(fileInfo));
                            break;
                        case 5:
                        case 8:
                            remoteData.setStatus(5);
                            break;
                        default:
                            break;
                    }
                    // For the statuses that carry progress, a record whose temp file has vanished
                    // is reset to status 1 and deleted; an empty temp path skips this check.
                    if (remoteData.getStatus() == 3 ||
                            remoteData.getStatus() == 4) {
                        String tempFilePath = fileInfo.getTempFilePath();
                        if (!TextUtils.isEmpty(tempFilePath)) {
                            File tempFile = new File(tempFilePath);
                            if (!tempFile.exists()) {
                                remoteData.setStatus(1);
                                L.w(TAG, "syncDownloadStatus() delete fileInfo because tempFile not exist " +
                                        fileInfo);
                                FileDownloader.delete(fileInfo.getUrl(), true, null);
                            }
                        }
                    } else if (remoteData.getStatus() == 5) {
                        // Status 5 is accepted only if the package exists, the MD5 sidecar exists
                        // and holds exactly getPkgMd5() (case-sensitive TextUtils.equals), and the
                        // icon exists. The first failed check resets the status to 1 and deletes
                        // the record.
                        File downloadPkgFile = OtaManager.getDownloadPkgFile(remoteData);
                        if (!downloadPkgFile.exists()) {
                            remoteData.setStatus(1);
                            L.w(TAG, "syncDownloadStatus() delete fileInfo because downloadPkgFile not exist " +
                                    fileInfo);
                            FileDownloader.delete(fileInfo.getUrl(), true, null);
                        } else {
                            File downloadMd5 = OtaManager.getDownloadMd5File(remoteData);
                            if (!downloadMd5.exists()) {
                                remoteData.setStatus(1);
                                L.w(TAG, "syncDownloadStatus() delete fileInfo because downloadMd5File not exist " +
                                        fileInfo);
                                FileDownloader.delete(fileInfo.getUrl(), true, null);
                            } else {
                                String savedMd5 = OtaUtil.readMd5(downloadMd5);
                                if (!TextUtils.equals(savedMd5, remoteData.getPkgMd5())) {
                                    remoteData.setStatus(1);
                                    L.w(TAG, "syncDownloadStatus() delete fileInfo because downloadMd5 not equals !");
                                    FileDownloader.delete(fileInfo.getUrl(), true, null);
                                } else {
                                    File downloadIconFile = OtaManager.getDownloadIconFile(remoteData);
                                    if (!downloadIconFile.exists()) {
                                        remoteData.setStatus(1);
                                        L.w(TAG, "syncDownloadStatus() delete fileInfo because downloadIconFile not exist " +
                                                fileInfo);
                                        FileDownloader.delete(fileInfo.getUrl(), true, null);
                                    }
                                }
                            }
                        }
                    }
                }
                // Added whether or not any status was changed, so the result always has the
                // combined size of all input lists.
                localList.add(remoteData);
            }
        }
        return localList;
    }

    /**
     * Looks up the task only by save path; if there is no record, the listener is never called.
     */
    public void pause(CheckUpdateOtaUpdateData data, OnStopFileDownloadTaskListener listener) {
        L.d(TAG, "pause() data: " + data);

        String savePath = OtaManager.getDownloadPkgFile(data).getAbsolutePath();
        BaseUrlFileInfo fileInfo = FileDownloader.getDownloadFileBySavePath(savePath);
        if (fileInfo != null) {
            FileDownloader.pause(fileInfo.getUrl(), listener);
        }
    }

    public void continueDownload(@NonNull CheckUpdateOtaUpdateData data) {
        continueDownload(data, true);
    }

    /**
     * Resumes by URL and save path, which must match the record that download() created for the
     * library to treat it as the same task. The flag decides whether the mobile-data check runs
     * first.
     */
    public final synchronized void continueDownload(CheckUpdateOtaUpdateData data, boolean verifyMobileDialog) {
        Runnable downloadRunnable = () -> FileDownloader.start(data.getPkgPath(), OtaManager.getDownloadPkgFile(data).getAbsolutePath());
        if (verifyMobileDialog) {
            verifyShowMobileDialog(downloadRunnable);
        } else {
            downloadRunnable.run();
        }
    }

    /**
     * Ensures the MD5 sidecar holds the expected package MD5, rewriting it when it is empty or
     * differs (ignoring case) and leaving a matching file alone.
     */
    public final synchronized void verifyWriteMd5(CheckUpdateOtaUpdateData data) {
        String pkgMd5 = data.getPkgMd5();
        File downloadMd5 = OtaManager.getDownloadMd5File(data);
        String md5 = OtaUtil.readMd5(downloadMd5);
        if (md5.length() <= 0 || !md5.equalsIgnoreCase(pkgMd5)) {
            OtaUtil.writeMd5(downloadMd5, pkgMd5);
        } else {
            L.d(TAG, "verifyWriteMd5() md5 file exist");
        }
    }

    /**
     * Blocking HTTP fetch of the icon into its local file, meant for a worker thread as download()
     * uses it. An existing file is never re-fetched. Every exception, including a malformed icon
     * URL, is only logged, so callers must check afterwards whether the file exists.
     */
    public final synchronized void verifyDownloadIcon(CheckUpdateOtaUpdateData data) {
        try {
            File downloadIconFile = OtaManager.getDownloadIconFile(data);
            if (!downloadIconFile.exists()) {
                long startTime = System.currentTimeMillis();
                URL url = new URL(data.getIcon());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    // Any status other than 200 returns without creating a file; the finally block
                    // still disconnects.
                    if (conn.getResponseCode() != 200) {
                        L.w(TAG, "verifyDownloadIcon() responseCode: " + conn.getResponseCode() + " url: " + url);
                        return;
                    }
                    // Streams the body in 2048-byte chunks. try-with-resources closes both streams
                    // before the catch block runs.
                    try (InputStream inputStream = conn.getInputStream();
                         OutputStream outputStream = new FileOutputStream(downloadIconFile)) {
                        byte[] buffer = new byte[2048];
                        int size;
                        while ((size = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, size);
                        }
                        outputStream.flush();
                    } catch (Exception e) {
                        L.e(TAG, e);
                        // A partly written icon would pass the exists() checks elsewhere, so it is
                        // removed after a copy failure.
                        if (downloadIconFile.delete()) {
                            L.d(TAG, "verifyDownloadIcon() delete incomplete icon file");
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                L.d(TAG, "verifyDownloadIcon() url: " + url +
                        " downloadIconFile: " + downloadIconFile.getAbsolutePath() +
                        " cost: " + (System.currentTimeMillis() - startTime));
            } else {
                L.d(TAG, "verifyDownloadIcon() icon file exist");
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * A single mobile-data check covers the whole batch; inside it every item skips its own
     * dialog. Entries with no record start fresh, records in library status 1, 4 or 5 are left
     * alone, and all others are resumed.
     */
    public void downloadAll(List<CheckUpdateOtaUpdateData> otaUpdateDataList) {
        verifyShowMobileDialog(() -> {
            for (CheckUpdateOtaUpdateData data : otaUpdateDataList) {
                // Uses the same URL-then-save-path lookup order as syncDownloadStatus.
                DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(data.getPkgPath());
                if (downloadFileInfo == null) {
                    downloadFileInfo = FileDownloader.getDownloadFileBySavePath(OtaManager.getDownloadPkgFile(data).getAbsolutePath());
                }
                if (downloadFileInfo == null) {
                    download(data, false);
                } else {
                    if (downloadFileInfo.getStatus() != 1 &&
                            downloadFileInfo.getStatus() != 4 &&
                            downloadFileInfo.getStatus() != 5) {
                        continueDownload(data, false);
                    } else {
                        L.d(TAG, "downloadAllFile() info: " + downloadFileInfo);
                    }
                }
            }
        });
    }

    public void download(@NonNull CheckUpdateOtaUpdateData data) {
        download(data, true);
    }

    /**
     * Starts or resumes one package. If the local file already matches the MD5, it only reports
     * completion. Otherwise the stale file is deleted and the start steps run, after the optional
     * mobile-data check.
     */
    public final void download(CheckUpdateOtaUpdateData data, boolean verifyMobileDialog) {
        L.d(TAG, "download() downloadListener: " + mDownloadListener +
                " data: " + data +
                " verifyMobileDialog: " + verifyMobileDialog);
        String url = data.getPkgPath();
        String md5 = data.getPkgMd5();
        File dir = OtaManager.getOtaDir();
        File downloadFile = OtaManager.getDownloadPkgFile(data);

        // The whole start path lives inside this callback, so its timing follows verifyFileMd5. A
        // missing file is expected to count as a mismatch and take the download path.
        OtaUtil.verifyFileMd5(downloadFile, md5, md5Right -> {
            if (md5Right) {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadComplete(downloadFile.getName());
                }
            } else {
                if (downloadFile.exists()) {
                    if (downloadFile.delete()) {
                        L.d(TAG, "downloadFile delete existFile " + downloadFile.getAbsolutePath());
                    }
                }
                // The runnable itself only posts work to a worker thread, so the dialog's confirm
                // handler returns at once, and the network I/O below never runs on the calling
                // thread.
                Runnable downloadRunnable = () -> {
                    CBThreadPoolExecutor.runOnSubThread(() -> {
                        // Writes the MD5 sidecar before the icon fetch. The completion handler
                        // later requires both files, so this order must happen before the package
                        // task exists.
                        verifyWriteMd5(data);
                        verifyDownloadIcon(data);
                        // Checked after the fetch because verifyDownloadIcon swallows its errors;
                        // without an icon the task is never created, and failure is reported on
                        // the main thread.
                        if (!OtaManager.getDownloadIconFile(data).exists()) {
                            L.w(TAG, "download() icon file not exist");
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadFailed(downloadFile.getName(),
                                            OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST,
                                            "icon file not exist");
                                }
                            });
                            return;
                        }

                        FileDownloader.detect(url, new OnDetectBigUrlFileListener() {
                            @Override
                            public void onDetectNewDownloadFile(String url, String fileName, @Nullable String eTag, long fileSize) {
                                L.d(TAG, "onDetectNewDownloadFile() url: " + url);
                                // Creates the task in the OTA directory under the package's own
                                // file name, so its save path matches getDownloadPkgFile().
                                // Retries are set to 0, so a failed transfer goes straight to
                                // onFileDownloadStatusFailed.
                                FileDownloader.createAndStart(url, dir.getAbsolutePath(), downloadFile.getName(),
                                        new DownloadConfiguration.Builder().configRetryDownloadTimes(0).build());
                            }

                            @Override
                            public void onDetectUrlFileExist(String url) {
                                L.d(TAG, "onDetectUrlFileExist() url: " + url);
                                // The library already has a task for this URL, so it is resumed
                                // without asking about mobile data again.
                                continueDownload(data, false);
                            }

                            @Override
                            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                                // Detection failure is only logged; the listener gets no callback
                                // here.
                                L.d(TAG, "onDetectUrlFileFailed() url: " + url + " failReason: " + failReason);
                            }
                        });
                    });
                };
                if (verifyMobileDialog) {
                    verifyShowMobileDialog(downloadRunnable);
                } else {
                    downloadRunnable.run();
                }
            }
        });
    }

    /**
     * Gates a download runnable on the network state. With no network it shows a toast and drops
     * the runnable; the toast type depends on instanceofLayer(), and with a null listener nothing
     * happens at all. On a non-mobile network, or with the preference off, or with a null
     * listener, it runs at once. Otherwise a confirm dialog decides.
     */
    public final void verifyShowMobileDialog(Runnable runnable) {
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            L.d(TAG, " checkNetwork return");
            if (mDownloadListener != null) {
                if (mDownloadListener.instanceofLayer()) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                } else {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
            }
        } else {
            // Checked only after connectivity is known, so a false result here means a connected
            // non-mobile network.
            if (!NetUtils.isMobileNetwork(MainApplication.getInstance())) {
                L.w(TAG, "verifyShowMobileDialog() not mobileNetwork");
                runnable.run();
                return;
            }
            if (!SpUtil.getBoolean(MainApplication.getInstance(), KEY_SHOW_MOBILE_DIALOG, true)) {
                L.w(TAG, "verifyShowMobileDialog() not needShow");
                runnable.run();
                return;
            }
            // No listener means no dialog context to pick from, so the download proceeds without
            // asking.
            if (mDownloadListener == null) {
                L.e(TAG, "verifyShowMobileDialog() mDownloadListener is null");
                runnable.run();
                return;
            }
            // When Config.isMotoOrEasyRide() is false, both listener types get a
            // MirrorCheckedDialog, created through createDialog or createPhoneDialog. When it is
            // true, non-layer listeners get a StandardCheckedDialog from VirtualDialogFactory
            // instead.
            if (!Config.isMotoOrEasyRide()) {
                MirrorCheckedDialog mirrorCheckedDialog;
                if (mDownloadListener.instanceofLayer()) {
                    mirrorCheckedDialog = DialogFactory.createDialog(MirrorCheckedDialog.class);
                } else {
                    mirrorCheckedDialog = DialogFactory.createPhoneDialog(MirrorCheckedDialog.class);
                }
                // A null dialog from the factory means nothing is shown and the runnable never
                // runs.
                if (mirrorCheckedDialog != null) {
                    mirrorCheckedDialog.setCancelable(false);
                    mirrorCheckedDialog.setCanceledOnTouchOutside(false);
                    mirrorCheckedDialog.setTitle(R.string.ota_mobile_dialog_title);
                    mirrorCheckedDialog.setContent(R.string.ota_mobile_dialog_content);
                    mirrorCheckedDialog.setEnterText(R.string.ota_status_continue);
                    mirrorCheckedDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                    // The dialog is not cancelable, so one of these two buttons is the only way
                    // out. Confirm runs the runnable, and cancel drops it and reports
                    // onDownloadCancel.
                    mirrorCheckedDialog.setActionListener(new MirrorCheckedDialog.OnActionListener() {
                        @Override
                        public void onEnterClick(boolean isChecked) {
                            if (isChecked) {
                                // A ticked checkbox stores false, so later calls skip the dialog
                                // and run immediately on mobile data.
                                SpUtil.put(MainApplication.getInstance(), KEY_SHOW_MOBILE_DIALOG, false);
                            }
                            runnable.run();
                        }

                        @Override
                        public void onCancelClick(boolean isChecked) {
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadCancel();
                            }
                        }
                    });
                    mirrorCheckedDialog.show();
                }
            } else {
                // Same dialog setup and actions as above, with the factory chosen by listener
                // type.
                if (mDownloadListener.instanceofLayer()) {
                    MirrorCheckedDialog mirrorCheckedDialog = DialogFactory.createDialog(MirrorCheckedDialog.class);
                    if (mirrorCheckedDialog != null) {
                        mirrorCheckedDialog.setCancelable(false);
                        mirrorCheckedDialog.setCanceledOnTouchOutside(false);
                        mirrorCheckedDialog.setTitle(R.string.ota_mobile_dialog_title);
                        mirrorCheckedDialog.setContent(R.string.ota_mobile_dialog_content);
                        mirrorCheckedDialog.setEnterText(R.string.ota_status_continue);
                        mirrorCheckedDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                        mirrorCheckedDialog.setActionListener(new MirrorCheckedDialog.OnActionListener() {
                            @Override
                            public void onEnterClick(boolean isChecked) {
                                if (isChecked) {
                                    SpUtil.put(MainApplication.getInstance(), KEY_SHOW_MOBILE_DIALOG, false);
                                }
                                runnable.run();
                            }

                            @Override
                            public void onCancelClick(boolean isChecked) {
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadCancel();
                                }
                            }
                        });
                        mirrorCheckedDialog.show();
                    }
                } else {
                    // Same titles, texts and actions as the mirror dialogs, built through the
                    // virtual factory.
                    StandardCheckedDialog standardCheckedDialog = VirtualDialogFactory.create(StandardCheckedDialog.class);
                    if (standardCheckedDialog != null) {
                        standardCheckedDialog.setCancelable(false);
                        standardCheckedDialog.setCanceledOnTouchOutside(false);
                        standardCheckedDialog.setTitle(R.string.ota_mobile_dialog_title);
                        standardCheckedDialog.setContent(R.string.ota_mobile_dialog_content);
                        standardCheckedDialog.setEnterText(R.string.ota_status_continue);
                        standardCheckedDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                        standardCheckedDialog.setActionListener(new StandardCheckedDialog.OnActionListener() {
                            @Override
                            public void onEnterClick(boolean isChecked) {
                                if (isChecked) {
                                    SpUtil.put(MainApplication.getInstance(), KEY_SHOW_MOBILE_DIALOG, false);
                                }
                                runnable.run();
                            }

                            @Override
                            public void onCancelClick(boolean isChecked) {
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadCancel();
                                }
                            }
                        });
                        standardCheckedDialog.show();
                    }
                }

            }
        }
    }

    /**
     * Percentage from 0 to 100 as a double, e.g. 512 of 2048 bytes gives 512 * 100.0 / 2048 =
     * 25.0. Multiplying by 100.0 first forces floating-point division. A file size of 0 yields
     * Infinity, or NaN when nothing is downloaded, rather than an exception.
     */
    public static double getDownloadProgress(DownloadFileInfo downloadFileInfo) {
        return downloadFileInfo.getDownloadedSizeLong() * 100.0 / downloadFileInfo.getFileSizeLong();
    }

    /**
     * Receives all download events; file names passed in are package file names, or the URL when a
     * failure has no file info.
     */
    public interface DownLoadListener {
        void onDownloadFileDelete(String name);
        void onDownloadStart(String name);
        void onDownloadCancel();
        /**
         * Every caller in this class passes the downloaded package's file name here.
         */
        void onDownloadComplete(String url);
        void onDownloadFailed(String name, String typeFailNetWork, String message);
        void onDownloadProgress(String name, double percent);
        void onDownloadWait(String name);
        void onDownloadPause(String name);
        /**
         * True selects the layer-side toast and dialog factory; false selects the phone or virtual
         * dialogs and CToast.
         */
        boolean instanceofLayer();
    }
}
