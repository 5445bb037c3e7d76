// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: downloads
// files over HTTP with okhttp (resumable through a temp file, a few at a time), keeps a record of each
// download across restarts, and reports every step to the registered listeners on the main thread.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.wlf.filedownloader.base.Status;
import org.wlf.filedownloader.base.WLFLog;
import org.wlf.filedownloader.file_download.base.OnStopFileDownloadTaskListener;
import org.wlf.filedownloader.file_download.http_downloader.HttpDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnRetryableFileDownloadStatusListener;
import org.wlf.filedownloader.util.UrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static final String RECORDS_FILE = ".file_downloader_records.json";

    private static volatile FileDownloadConfiguration configuration;
    private static ExecutorService executor;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, DownloadFileInfo> RECORDS = new ConcurrentHashMap<>();
    private static final Map<String, Future<?>> TASKS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> STOP_REQUESTED = new ConcurrentHashMap<>();
    private static final Map<String, Integer> RETRY_TIMES = new ConcurrentHashMap<>();
    private static final List<OnFileDownloadStatusListener> STATUS_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> CHANGE_LISTENERS = new CopyOnWriteArrayList<>();

    private FileDownloader() {
    }

    public static synchronized void init(FileDownloadConfiguration config) {
        if (configuration != null) {
            return;
        }
        configuration = config;
        executor = Executors.newFixedThreadPool(config.downloadTaskSize);
        new File(config.fileDownloadDir).mkdirs();
        loadRecords();
        // a process that died mid-download leaves records that are no longer running
        for (DownloadFileInfo info : RECORDS.values()) {
            int s = info.status;
            if (s == Status.DOWNLOAD_STATUS_WAITING || s == Status.DOWNLOAD_STATUS_PREPARING
                    || s == Status.DOWNLOAD_STATUS_PREPARED || s == Status.DOWNLOAD_STATUS_DOWNLOADING
                    || s == Status.DOWNLOAD_STATUS_RETRYING) {
                info.status = Status.DOWNLOAD_STATUS_PAUSED;
            }
        }
        saveRecords();
    }

    public static boolean isInit() {
        return configuration != null;
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !STATUS_LISTENERS.contains(listener)) {
            STATUS_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        STATUS_LISTENERS.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (listener != null && !CHANGE_LISTENERS.contains(listener)) {
            CHANGE_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        return url == null ? null : RECORDS.get(url);
    }

    public static DownloadFileInfo getDownloadFileBySavePath(String savePath) {
        if (savePath == null) {
            return null;
        }
        String wanted = new File(savePath).getAbsolutePath();
        for (DownloadFileInfo info : RECORDS.values()) {
            if (info.getFilePath().equals(wanted)) {
                return info;
            }
        }
        return null;
    }

    /** Finds out the file name, eTag and size of a URL's file, or that it is already recorded. */
    public static void detect(String url, OnDetectBigUrlFileListener listener) {
        checkInit();
        if (!UrlUtil.isUrl(url)) {
            post(() -> listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(
                    "url illegal", OnDetectBigUrlFileListener.DetectBigUrlFileFailReason.TYPE_URL_ILLEGAL)));
            return;
        }
        if (RECORDS.containsKey(url)) {
            post(() -> listener.onDetectUrlFileExist(url));
            return;
        }
        executor.execute(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).head().build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpDownloader.HttpDownloadException("response code: " + response.code(),
                            HttpDownloader.HttpDownloadException.TYPE_RESPONSE_CODE_ERROR);
                }
                String length = response.header("Content-Length");
                long size = length == null ? -1 : Long.parseLong(length.trim());
                String eTag = response.header("ETag");
                String fileName = fileNameOf(url);
                post(() -> listener.onDetectNewDownloadFile(url, fileName, eTag, size));
            } catch (Exception e) {
                post(() -> listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(
                        e, OnDetectBigUrlFileListener.DetectBigUrlFileFailReason.TYPE_HTTP_ERROR)));
            }
        });
    }

    /** Records a new download of url into saveDir/fileName and starts it. */
    public static void createAndStart(String url, String saveDir, String fileName, DownloadConfiguration config) {
        checkInit();
        DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName);
        DownloadFileInfo old = RECORDS.put(url, info);
        if (config != null && config.retryDownloadTimes != null) {
            RETRY_TIMES.put(url, config.retryDownloadTimes);
        }
        if (old == null) {
            notifyChange(l -> l.onDownloadFileCreated(info));
        }
        enqueue(info);
    }

    /**
     * Starts or continues the download of url. savePath is the folder to save into (the name comes
     * from the URL) or, when it is not an existing folder, the file to save as.
     */
    public static void start(String url, String savePath) {
        checkInit();
        DownloadFileInfo info = RECORDS.get(url);
        if (info == null) {
            File target = new File(savePath == null ? configuration.fileDownloadDir : savePath);
            if (target.isDirectory()) {
                createAndStart(url, target.getAbsolutePath(), fileNameOf(url), null);
            } else {
                createAndStart(url, target.getParent(), target.getName(), null);
            }
            return;
        }
        if (TASKS.containsKey(url)) {
            return;
        }
        enqueue(info);
    }

    public static void pause(String url, OnStopFileDownloadTaskListener listener) {
        Future<?> task = TASKS.get(url);
        if (task == null) {
            if (listener != null) {
                post(() -> listener.onStopFileDownloadTaskFailed(url,
                        new OnStopFileDownloadTaskListener.StopDownloadFileTaskFailReason("task not running",
                                OnStopFileDownloadTaskListener.StopDownloadFileTaskFailReason.TYPE_TASK_HAS_BEEN_STOPPED)));
            }
            return;
        }
        STOP_REQUESTED.put(url, true);
        if (task.cancel(false)) {
            // it had not started yet
            TASKS.remove(url);
            DownloadFileInfo info = RECORDS.get(url);
            if (info != null) {
                setStatus(info, Status.DOWNLOAD_STATUS_PAUSED);
                notifyStatus(l -> l.onFileDownloadStatusPaused(info));
            }
        }
        if (listener != null) {
            post(() -> listener.onStopFileDownloadTaskSucceed(url));
        }
    }

    /** Stops the download if it runs, forgets its record and, if asked, deletes its files. */
    public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
        DownloadFileInfo info = RECORDS.get(url);
        if (info == null) {
            if (listener != null) {
                post(() -> listener.onDeleteDownloadFileFailed(null,
                        new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("no record of " + url,
                                OnDeleteDownloadFileListener.DeleteDownloadFileFailReason.TYPE_FILE_RECORD_IS_NOT_EXIST)));
            }
            return;
        }
        if (listener != null) {
            post(() -> listener.onDeleteDownloadFilePrepared(info));
        }
        Future<?> task = TASKS.remove(url);
        if (task != null) {
            STOP_REQUESTED.put(url, true);
            task.cancel(false);
        }
        RECORDS.remove(url);
        saveRecords();
        boolean deleted = true;
        if (deleteDownloadedFile) {
            File file = new File(info.getFilePath());
            File temp = new File(info.getTempFilePath());
            deleted = (!file.exists() || file.delete()) & (!temp.exists() || temp.delete());
        }
        notifyChange(l -> l.onDownloadFileDeleted(info));
        if (listener != null) {
            if (deleted) {
                post(() -> listener.onDeleteDownloadFileSuccess(info));
            } else {
                post(() -> listener.onDeleteDownloadFileFailed(info,
                        new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("file could not be deleted",
                                OnDeleteDownloadFileListener.DeleteDownloadFileFailReason.TYPE_FILE_DELETE_FAILED)));
            }
        }
    }

    private static void enqueue(DownloadFileInfo info) {
        STOP_REQUESTED.remove(info.getUrl());
        setStatus(info, Status.DOWNLOAD_STATUS_WAITING);
        notifyStatus(l -> l.onFileDownloadStatusWaiting(info));
        TASKS.put(info.getUrl(), executor.submit(() -> run(info)));
    }

    private static void run(DownloadFileInfo info) {
        String url = info.getUrl();
        int retries = RETRY_TIMES.containsKey(url) ? RETRY_TIMES.get(url) : configuration.retryDownloadTimes;
        try {
            setStatus(info, Status.DOWNLOAD_STATUS_PREPARING);
            notifyStatus(l -> l.onFileDownloadStatusPreparing(info));
            File temp = new File(info.getTempFilePath());
            HttpDownloader downloader = new HttpDownloader(CLIENT);
            long[] window = {SystemClock.elapsedRealtime(), temp.exists() ? temp.length() : 0};
            boolean prepared = false;
            for (int attempt = 0; ; attempt++) {
                try {
                    final boolean[] first = {!prepared};
                    boolean finished = downloader.download(url, temp, (downloaded, total) -> {
                        if (first[0]) {
                            first[0] = false;
                            info.setFileSize(total);
                            setStatus(info, Status.DOWNLOAD_STATUS_PREPARED);
                            notifyStatus(l -> l.onFileDownloadStatusPrepared(info));
                            setStatus(info, Status.DOWNLOAD_STATUS_DOWNLOADING);
                        }
                        info.downloadedSize = downloaded;
                        long now = SystemClock.elapsedRealtime();
                        if (now - window[0] >= 1000) {
                            float speedKbPerS = (downloaded - window[1]) / 1024f / ((now - window[0]) / 1000f);
                            long remaining = speedKbPerS > 0 && total > 0
                                    ? (long) ((total - downloaded) / 1024f / speedKbPerS) : -1;
                            window[0] = now;
                            window[1] = downloaded;
                            saveRecords();
                            notifyChange(l -> l.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE));
                            notifyStatus(l -> l.onFileDownloadStatusDownloading(info, speedKbPerS, remaining));
                        }
                        return !Boolean.TRUE.equals(STOP_REQUESTED.get(url));
                    });
                    prepared = true;
                    if (!finished) {
                        setStatus(info, Status.DOWNLOAD_STATUS_PAUSED);
                        notifyStatus(l -> l.onFileDownloadStatusPaused(info));
                        return;
                    }
                    break;
                } catch (HttpDownloader.HttpDownloadException e) {
                    if (attempt >= retries || Boolean.TRUE.equals(STOP_REQUESTED.get(url))) {
                        throw e;
                    }
                    int times = attempt + 1;
                    setStatus(info, Status.DOWNLOAD_STATUS_RETRYING);
                    notifyStatus(l -> {
                        if (l instanceof OnRetryableFileDownloadStatusListener) {
                            ((OnRetryableFileDownloadStatusListener) l).onFileDownloadStatusRetrying(info, times);
                        }
                    });
                }
            }
            File target = new File(info.getFilePath());
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                Files.copy(temp.toPath(), target.toPath());
                temp.delete();
            }
            info.downloadedSize = target.length();
            if (info.getFileSizeLong() <= 0) {
                info.setFileSize(info.downloadedSize);
            }
            setStatus(info, Status.DOWNLOAD_STATUS_COMPLETED);
            notifyStatus(l -> l.onFileDownloadStatusCompleted(info));
        } catch (Exception e) {
            WLFLog.e(TAG, e);
            String type = e instanceof HttpDownloader.HttpDownloadException
                    ? ((HttpDownloader.HttpDownloadException) e).getType()
                    : OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_UNKNOWN;
            OnFileDownloadStatusListener.FileDownloadStatusFailReason reason =
                    new OnFileDownloadStatusListener.FileDownloadStatusFailReason(url, String.valueOf(e.getMessage()), type);
            setStatus(info, Status.DOWNLOAD_STATUS_ERROR);
            notifyStatus(l -> l.onFileDownloadStatusFailed(url, info, reason));
        } finally {
            TASKS.remove(url);
            STOP_REQUESTED.remove(url);
        }
    }

    private static void setStatus(DownloadFileInfo info, int status) {
        info.status = status;
        if (RECORDS.get(info.getUrl()) == info) {
            saveRecords();
            notifyChange(l -> l.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS));
        }
    }

    private static String fileNameOf(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download_" + Math.abs(url.hashCode()) : name;
    }

    private interface Call<L> {
        void on(L listener);
    }

    private static void notifyStatus(Call<OnFileDownloadStatusListener> call) {
        post(() -> {
            for (OnFileDownloadStatusListener l : STATUS_LISTENERS) {
                call.on(l);
            }
        });
    }

    private static void notifyChange(Call<OnDownloadFileChangeListener> call) {
        post(() -> {
            for (OnDownloadFileChangeListener l : CHANGE_LISTENERS) {
                call.on(l);
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    private static void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("FileDownloader has not been initialized");
        }
    }

    private static File recordsFile() {
        return new File(configuration.fileDownloadDir, RECORDS_FILE);
    }

    private static void loadRecords() {
        File file = recordsFile();
        if (!file.isFile()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                DownloadFileInfo info = DownloadFileInfo.fromJson(array.getJSONObject(i));
                RECORDS.put(info.getUrl(), info);
            }
        } catch (Exception e) {
            WLFLog.e(TAG, e);
        }
    }

    private static synchronized void saveRecords() {
        try {
            JSONArray array = new JSONArray();
            for (DownloadFileInfo info : new ArrayList<>(RECORDS.values())) {
                array.put(info.toJson());
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(recordsFile()), StandardCharsets.UTF_8)) {
                writer.write(array.toString());
            }
        } catch (Exception e) {
            WLFLog.e(TAG, e);
        }
    }
}
