package net.fennora.sytaren.music.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

/**
 * Asks the media scanner to index the audio files in the music and download folders, so new songs
 * show up in the local music list; the listener hears when the scan has finished.
 */
public class ScanUtils {
    private static final String TAG = "ScanUtils";
    private static final int MAX_DEPTH = 4;
    private static volatile ScanUtils instance;

    public interface ScanListener {
        void scanFinish();
    }

    private volatile ScanListener listener;
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    private volatile boolean scannedOnce = false;

    public static ScanUtils get() {
        if (instance == null) {
            synchronized (ScanUtils.class) {
                if (instance == null) {
                    instance = new ScanUtils();
                }
            }
        }
        return instance;
    }

    public void setListener(@Nullable ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a scan in the background. force scans again even if this run of the app already did;
     * otherwise only the first call scans. A call while a scan runs is ignored.
     */
    public void init(@Nullable Context context, boolean force) {
        if (context == null || (!force && scannedOnce) || !scanning.compareAndSet(false, true)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            List<String> paths = new ArrayList<>();
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), paths, 0);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), paths, 0);
            L.d(TAG, "scan files: " + paths.size());
            if (paths.isEmpty()) {
                finish();
                return;
            }
            AtomicInteger left = new AtomicInteger(paths.size());
            MediaScannerConnection.scanFile(appContext, paths.toArray(new String[0]), null, (path, uri) -> {
                if (left.decrementAndGet() == 0) {
                    finish();
                }
            });
        });
    }

    private void finish() {
        scannedOnce = true;
        scanning.set(false);
        ScanListener l = listener;
        if (l != null) {
            l.scanFinish();
        }
    }

    private static void collect(@Nullable File dir, List<String> paths, int depth) {
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, paths, depth + 1);
            } else if (MusicUtils.formatFilter(file.getName())) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
