// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: a download record: URL, save place, sizes and status.
package org.wlf.filedownloader;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.base.BaseUrlFileInfo;

import java.io.File;

public class DownloadFileInfo extends BaseUrlFileInfo {

    String fileDir;
    String fileName;
    volatile long downloadedSize;
    volatile int status;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getAbsolutePath();
    }

    /** Where the bytes go until the download completes. */
    public String getTempFilePath() {
        return getFilePath() + ".temp";
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("url", url).put("dir", fileDir).put("name", fileName)
                .put("downloaded", downloadedSize).put("size", fileSize).put("status", status)
                .put("eTag", eTag == null ? "" : eTag);
    }

    static DownloadFileInfo fromJson(JSONObject o) {
        DownloadFileInfo info = new DownloadFileInfo(o.optString("url"), o.optString("dir"), o.optString("name"));
        info.downloadedSize = o.optLong("downloaded");
        info.fileSize = o.optLong("size");
        info.status = o.optInt("status");
        info.eTag = o.optString("eTag");
        return info;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{url='" + url + "', filePath='" + getFilePath() + "', status=" + status
                + ", downloadedSize=" + downloadedSize + ", fileSize=" + fileSize + '}';
    }
}
