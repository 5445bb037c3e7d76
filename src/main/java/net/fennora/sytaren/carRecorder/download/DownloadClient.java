/*
 * Process-wide entry point that keeps at most one Download at a time. Starting a task stops and
 * releases the current one first. The other methods act on the current Download only when its URL
 * and save path match the arguments and it is running. Otherwise getSoFar falls back to the temp
 * file size, and clearTaskData only deletes the temp file.
 */
package net.fennora.sytaren.carRecorder.download;

import android.text.TextUtils;

import java.io.File;

import net.fennora.sytaren.utils.L;

public class DownloadClient {
    public Download download;

    /**
     * The holder class creates the single instance the first time Inner is touched.
     */
    public static DownloadClient getInstance() {
        return DownloadClient.Inner.instance;
    }

    public DownloadClient() {
    }

    public DownloadClient(int i) {
        this();
    }

    public static final class Inner {
        public static final DownloadClient instance = new DownloadClient(0);
    }

    public long getSoFar(String url, String savePath) {
        if (download != null) {
            if (isStart(url, savePath)) {
                return download.getSoFarBytes();
            }
        }
        // For a task that is not running, the temp file length is the offset a new start would
        // resume from.
        return DownloadFileUtil.getSoFarBytes(url, savePath);
    }

    public boolean isStart(String url, String savePath) {
        return download != null && TextUtils.equals(download.getUrl(), url) && TextUtils.equals(download.getSavePath(), savePath) && download.isStart();
    }

    public void start(String url, String savePath, Object tag, OnDownloadListener listener) {
        if (download != null) {
            if (download.isStart()) {
                download.stop();
            }
            if (!download.isRelease()) {
                download.release();
            }
        }
        download = new Download(url, savePath, tag);
        download.start(listener);
    }

    public void stop(String url, String savePath) {
        if (download != null && isStart(url, savePath)) {
            download.stop();
            download.release();
        }
    }

    /**
     * Stops a matching running download, then deletes the temp file so the next start for this
     * pair requests from byte 0; the delete result is only logged.
     */
    public void clearTaskData(String url, String savePath) {
        if (download != null && isStart(url, savePath)) {
            download.stop();
        }
        String TempFileName = DownloadFileUtil.getTempFileName(url, savePath);
        File TempPath = new File(DownloadFileUtil.getCacheDir(), TempFileName);
        boolean delete = TempPath.delete();
        L.d("carRecorder.DownloadClient", String.format("clearTaskData() url = %s , savePath = %s tempPath = %s,delete = %s", url, savePath, TempPath.getPath(), delete));
    }

}
