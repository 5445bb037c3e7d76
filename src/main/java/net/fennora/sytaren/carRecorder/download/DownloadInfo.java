/*
 * Immutable description of one download task: the source URL, the final save path, an optional
 * caller tag, and the temp file that receives the body before it is renamed to the save path.
 */
package net.fennora.sytaren.carRecorder.download;

import androidx.annotation.Nullable;

import java.io.File;

public class DownloadInfo {
    public final File tempPath;
    public final String url;
    public final String savePath;
    public final Object tag;

    public DownloadInfo(String url, String savePath) {
        this(url, savePath, null);
    }

    public DownloadInfo(String url, String savePath, Object tag) {
        this.url = url;
        this.savePath = savePath;
        this.tag = tag;
        String tempFileName = DownloadFileUtil.getTempFileName(url, savePath);
        // Derived once from url and savePath alone, so the tag never affects which temp file is
        // used.
        tempPath = new File(DownloadFileUtil.getCacheDir(), tempFileName);
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public int getIntTag() {
        // Returns -1 for a null tag or any tag that is not an Integer.
        if (tag instanceof Integer) {
            return ((int) tag);
        } else {
            return -1;
        }
    }

    public File getTempPath() {
        return tempPath;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", savePath='" + savePath + '\'' +
                ", tag=" + tag +
                '}';
    }
}
