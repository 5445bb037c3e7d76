/*
 * Makes sure the iFlytek resource files exist on local storage, copying them out of the app assets
 * when needed. unZipRes marks a run as active, queues the caller's listener and starts
 * checkResources on a new thread. checkResources compares the saved md5 record (a JSON line
 * holding a digest and a version) with VERSION and with a list of accepted digests. On a mismatch
 * it calls extractResources, which removes stale files, copies the "res" assets, digests the
 * copied files and writes a new record. The shared state is pendingListeners plus two flags:
 * unzipRunning and unzipSucceeded. Each waiting listener is told the result once and then removed.
 */
package net.fennora.sytaren.speech.iflytek;

import android.app.Application;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

import org.json.JSONObject;

public class IFlytekUnZipUtil {
    private static final String TAG = "IFlytekUnZipUtil";

    /**
     * Stored in the md5 record and compared on each check; changing it forces a fresh extraction
     * on the next run.
     */
    private static final String VERSION = "8.0";

    /**
     * Cached on first use without synchronization; every thread computes the same path, so a race
     * only rebuilds the same File.
     */
    public static File ttsResDir;

    /**
     * Combined digests accepted as an intact extraction; a saved digest not in this list makes
     * checkResources extract again.
     */
    public static final List validMd5s = Arrays.asList("8e0eaca1579780ab5fcd7da5da8fef81",
            "f6485439eb7c536d4ab3afe6883053aa",
            "2536e4a08694d6c1f9f8215ee2fcabb5",
            "ecf3244e808b8bdadca841cccd81b919");

    /**
     * Guarded by synchronizing on the list itself; checkResources drains it and notifies each
     * entry once.
     */
    public static final ArrayList<UnZipResultListener> pendingListeners = new ArrayList<>();

    /**
     * Set by unZipRes before the task starts and cleared in checkResources' finally block, under
     * the pendingListeners lock.
     */
    public static final AtomicBoolean unzipRunning = new AtomicBoolean(false);

    /**
     * Holds the last run's result; once true, new listeners are answered at once without waiting
     * for a run.
     */
    public static final AtomicBoolean unzipSucceeded = new AtomicBoolean(false);

    public static class FileMd5 {
        public String md5;
        public String version;

        @Override
        public String toString() {
            return String.format("FileMd5{md5:%s, version:%s}", md5, version);
        }
    }

    /** 从assets中拷贝资源文件到指定目录 */
    public static void copyAssets(AssetManager assetManager, String assetFolder, File targetDir, byte[] buffer) throws IOException {
        // The same buffer is reused for every file at every level of recursion, so it must not be
        // shared with another copy running at the same time.
        String[] files = assetManager.list(assetFolder);

        if (files != null && files.length > 0) {
            for (String file : files) {
                String srcPath = String.format("%s/%s", assetFolder, file);
                String destPath = new File(targetDir, file).getAbsolutePath();
                try {
                    try (InputStream inputStream = assetManager.open(srcPath);
                         BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destPath))) {
                        int length;
                        // Copies in chunks the size of the buffer until read reports no more data.
                        while ((length = inputStream.read(buffer)) > 0) {
                            bufferedOutputStream.write(buffer, 0, length);
                        }
                        bufferedOutputStream.flush();
                    }
                    L.d(TAG, String.format("copy %s -> %s", srcPath, destPath));
                } catch (FileNotFoundException e) {
                    // 打开失败说明这是assets中的目录，创建后递归拷贝
                    File nextDir = new File(destPath);
                    if (!nextDir.exists()) {
                        L.w(TAG, String.format("found dir -> %s, mkdir -> %s, ret:%s", e.getMessage(), nextDir.getAbsolutePath(), nextDir.mkdir()));
                    }
                    copyAssets(assetManager, srcPath, nextDir, buffer);
                }
            }
        }
    }

    /**
     * Uses mkdir rather than mkdirs, so the voice35 directory must already exist for this to
     * succeed. The getters below only build paths and create nothing.
     */
    public static File getResDir() {
        File resDir = new File(FileStorageManager.getVoice35Dir(), "res");
        if (!resDir.exists()) {
            boolean ret = resDir.mkdir();
            L.d(TAG, "mkdir " + resDir.getAbsolutePath() + " ret: " + ret);
        }
        return resDir;
    }

    public static File getLeslDir() {
        File file = new File(FileStorageManager.getVoice35Dir(), "lesl");
        if (!file.exists()) {
            boolean ret = file.mkdir();
            L.d(TAG, "mkdir " + file.getAbsolutePath() + " ret: " + ret);
        }
        return file;
    }

    public static File getTTSResDir() {
        if (ttsResDir == null) {
            ttsResDir = new File(getResDir(), "TTSRes");
        }
        return ttsResDir;
    }

    public static File getMVWResDir() {
        return new File(getResDir(), "MVWRes/FirstRes");
    }

    public static File getSRResDir() {
        return new File(getResDir(), "SRRes");
    }

    public static File getSeResDir() {
        return new File(getResDir(), "SeRes");
    }

    public static File getActiveDir() {
        return new File(getResDir(), "Active");
    }

    /**
     * Synchronized on the class so two extractions cannot interleave. Returns true only when a
     * non-empty digest was computed and written; any exception is logged and gives false.
     */
    public static synchronized boolean extractResources(Application context) {
        boolean result;
        try {
            long curTime;
            curTime = System.currentTimeMillis();
            // Runs before the copy so that files left from older content cannot enter the new
            // digest; directories stay, and only files are removed.
            deleteStaleFiles(FileStorageManager.getVoice35Dir());
            L.d(TAG, "delete voice35 dir cost:" + (System.currentTimeMillis() - curTime));

            curTime = System.currentTimeMillis();
            AssetManager assetManager = context.getAssets();
            // 0x100000 is a 1 MiB copy buffer, shared by the whole asset tree walk.
            byte[] buffer = new byte[0x100000];
            copyAssets(assetManager, "res", getResDir(), buffer);
            long costTime = System.currentTimeMillis() - curTime;
            L.d(TAG, "copyFile cost： " + costTime);

            curTime = System.currentTimeMillis();
            ArrayList<File> files = new ArrayList<>();
            collectResFiles(getResDir(), files);
            String md5 = computeDirMd5(files);
            L.d(TAG, "calculateMd5 md5:" + md5 + " version:" + VERSION + " cost:" + (System.currentTimeMillis() - curTime));

            // An empty digest writes no record and gives false, so checkResources will try again
            // on the next run.
            if (md5.length() > 0) {
                JSONObject jsObj = new JSONObject();
                jsObj.put("md5", md5);
                jsObj.put("version", VERSION);
                // The record is one JSON line, which is the format readMd5File expects when it
                // reads only the first line.
                FileWriter fileWriter = new FileWriter(new File(FileStorageManager.getVoice35Dir(), "md5"));
                fileWriter.write(jsObj.toString());
                fileWriter.flush();
                fileWriter.close();
            }
            result = md5.length() > 0;
        } catch (Exception ex) {
            L.e(TAG, ex);
            result = false;
        }

        return result;
    }

    /**
     * 对已经解压的路径，进行过文件名称排序，确保求和的时候永远为定值
     */
    public static String computeDirMd5(ArrayList<File> files) {
        // File.listFiles gives no guaranteed order. For example, files with digests d1 and d2
        // always hash as Md5(d1 + d2), never Md5(d2 + d1).
        Collections.sort(files, (left, right) -> {
            return left.getAbsolutePath().compareTo(right.getAbsolutePath());
        });

        StringBuilder sb = new StringBuilder();
        for (File fileItem : files) {
            String md5Value = MD5Utils.getFileMD5(fileItem);
            L.d(TAG, String.format("%s md5:%s", fileItem.getAbsolutePath(), md5Value));
            sb.append(md5Value);
        }
        return MD5Utils.Md5(sb.toString());
    }

    /**
     * Walks the tree depth-first, skipping any directory named Active at any depth, ignoring case.
     * Inside the TTS directory it also skips .temp files and every .irf file except common.irf and
     * chongchong.irf. For example, TTSRes/voice.irf is skipped while TTSRes/common.irf is counted.
     * This matches the files that deleteStaleFiles keeps, so those files never change the digest.
     */
    public static void collectResFiles(File dir, ArrayList<File> acc) {
        if (dir.isDirectory()) {
            if ("Active".equalsIgnoreCase(dir.getName())) {
                L.d(TAG, "skip Active dir");
                return;
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    collectResFiles(f, acc);
                }
            }
        } else if (dir.isFile()) {
            String filePath = dir.getAbsolutePath();
            if (filePath.startsWith(getTTSResDir().getAbsolutePath())) {
                if (filePath.endsWith(".temp") ||
                        (filePath.endsWith(".irf") && !filePath.endsWith("common.irf") && !filePath.endsWith("chongchong.irf"))) {
                    L.d(TAG, "skip tts res " + dir.getAbsolutePath());
                    return;
                }
            }
            acc.add(dir);
        }
    }

    /**
     * Deletes files only, recursing into subdirectories and leaving the directories themselves in
     * place. In the TTS directory, .irf files other than common.irf and chongchong.irf survive;
     * .temp files do not.
     */
    public static void deleteStaleFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteStaleFiles(f);
                } else if (f.isFile()) {
                    String path = f.getAbsolutePath();
                    if (path.startsWith(getTTSResDir().getAbsolutePath())) {
                        // 保留TTS目录中除common.irf、chongchong.irf以外的发音人资源
                        if (path.endsWith(".irf") && !path.endsWith("common.irf") && !path.endsWith("chongchong.irf")) {
                            continue;
                        }
                    }
                    L.d(TAG, String.format("delete %s ret:%s", f.getAbsolutePath(), f.delete()));
                }
            }
        }
    }

    /**
     * Returns null for a missing file, an empty first line or unparsable JSON. A missing key reads
     * as an empty string, which then fails the version or digest check.
     */
    public static FileMd5 readMd5File(File md5File) {
        try {
            try (BufferedReader reader = new BufferedReader(new FileReader(md5File))) {
                String line = reader.readLine();
                if (line != null && line.length() > 0) {
                    JSONObject jo = new JSONObject(line);
                    FileMd5 fileMd5 = new FileMd5();
                    fileMd5.md5 = jo.optString("md5");
                    fileMd5.version = jo.optString("version");
                    return fileMd5;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    public static void deleteMd5File() {
        File md5File = new File(FileStorageManager.getVoice35Dir(), "md5");
        if (md5File.exists()) {
            L.d(TAG, "deleteMd5File:" + md5File.getAbsolutePath() + " ret:" + md5File.delete());
        }
    }

    /**
     * Succeeded means an immediate success. Running means the listener is queued, ignoring a
     * duplicate by equals. Anything else means an immediate failure, including when no run has
     * ever started. The flag is checked again under the lock because the finally block in
     * checkResources clears it under that same lock. So the listener is either drained by that
     * block, or it sees the flag cleared and is answered here on the caller's thread.
     */
    public static void addAutoRemoveUnZipResultListener(@NonNull UnZipResultListener resultListener) {
        if (unzipSucceeded.get()) {
            resultListener.onResult(true, "unZip success");
        } else if (unzipRunning.get()) {
            synchronized (pendingListeners) {
                if (unzipRunning.get()) {
                    if (!pendingListeners.contains(resultListener)) {
                        pendingListeners.add(resultListener);
                    }
                    return;
                }
            }
            boolean ok = unzipSucceeded.get();
            resultListener.onResult(ok, ok ? "unZip success" : "unZip failure");
        } else {
            resultListener.onResult(false, "unZip failure");
        }
    }

    /**
     * Does nothing but log when a run is active, and in that case the new listener is never
     * called. The flag is set before the listener is added so that
     * addAutoRemoveUnZipResultListener queues it rather than failing it at once.
     */
    public static void unZipRes(@NonNull UnZipResultListener resultListener) {
        if (EngineManager.enableIFlytek()) {
            if (unzipRunning.get()) {
                L.e(TAG, "unzip thread is running");
                return;
            }

            unzipRunning.set(true);
            IFlytekUnZipUtil.addAutoRemoveUnZipResultListener(resultListener);
            L.d(TAG, "unZipRes() start");
            CBThreadPoolExecutor.runOnNewSubThread(unzipTask);
        } else {
            resultListener.onResult(false, "not support IFlytek");
        }
    }

    public static final Runnable unzipTask = IFlytekUnZipUtil::checkResources;

    /**
     * Extracts again when the record is missing, unreadable, from another VERSION or has a digest
     * outside validMd5s. For example, a record whose version differs from "8.0" triggers a copy.
     */
    public static void checkResources() {
        Application ctx = MainApplication.getInstance();

        File md5Path = new File(FileStorageManager.getVoice35Dir(), "md5");
        try {
            boolean needCopyRes = false;
            if (!md5Path.exists()) {
                L.w(TAG, "md5 file not exist copyRes");
                needCopyRes = true;
            } else {
                FileMd5 md5 = readMd5File(md5Path);
                if (md5 == null) {
                    L.w(TAG, "no md5 data copyRes");
                    needCopyRes = true;
                } else if (!VERSION.equals(md5.version)) {
                    L.w(TAG, String.format("different version %s to %s copyRes", md5.version, VERSION));
                    needCopyRes = true;
                } else if (!validMd5s.contains(md5.md5)) {
                    L.w(TAG, String.format("different md5:%s copyRes", md5));
                    needCopyRes = true;
                }
            }
            boolean result;
            if (needCopyRes) {
                result = extractResources(ctx);
            } else {
                result = true;
            }

            // A failed run removes the record so the next check cannot trust stale content.
            if (!result && md5Path.exists()) {
                deleteMd5File();
            }

            // Set before the listeners are drained, so listeners queued later and answered in
            // finally see this result.
            unzipSucceeded.set(result);
            ArrayList<UnZipResultListener> listeners;
            synchronized (pendingListeners) {
                listeners = new ArrayList<>(pendingListeners);
                pendingListeners.clear();
            }
            for (UnZipResultListener listener : listeners) {
                // The message is VERSION whether or not the run succeeded.
                listener.onResult(result, VERSION);
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
            if (md5Path.exists()) {
                deleteMd5File();
            }

            unzipSucceeded.set(false);
            // This may be null, so listeners must accept a null message on failure.
            String message = ex.getMessage();
            ArrayList<UnZipResultListener> listeners;
            synchronized (pendingListeners) {
                listeners = new ArrayList<>(pendingListeners);
                pendingListeners.clear();
            }
            for (UnZipResultListener listener : listeners) {
                listener.onResult(false, message);
            }
        } finally {
            // Cleared after the queued listeners have been notified, so a new unZipRes call during
            // that notification is still rejected. Listeners queued after the snapshot are
            // notified here, after the flag is cleared.
            ArrayList<UnZipResultListener> lateListeners;
            boolean ok;
            synchronized (pendingListeners) {
                unzipRunning.set(false);
                ok = unzipSucceeded.get();
                lateListeners = new ArrayList<>(pendingListeners);
                pendingListeners.clear();
            }
            for (UnZipResultListener listener : lateListeners) {
                // Late listeners get VERSION on success, or "unZip failure" otherwise.
                listener.onResult(ok, ok ? VERSION : "unZip failure");
            }
        }
    }
}
