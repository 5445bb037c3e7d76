/*
 * Holds one download task: the file name, type, source and thumbnail URLs, target path on storage,
 * state, size, an existence flag and an error code. create builds a fresh task from
 * JSDownloadParams through the short constructor. The full constructor takes every value,
 * including the row id. sqlId, state, totalBytes and fileExists stay mutable so callers can update
 * them as the task moves on, while the other fields are final. Equality looks only at the id and
 * the file name.
 */
package net.fennora.sytaren.carRecorder.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.carRecorder.CRDownState;
import net.fennora.sytaren.carRecorder.CRFileType;

public class CarRecorderDownInfo {

    /**
     * The short constructor sets -1 here, and it stays -1 until setSqlId replaces it.
     */
    public int sqlId;
    public final String fileName;
    public final @CRFileType int fileType;
    public final String url;
    public final String thumbnailUrl;
    public int state;
    public final String sdFilePath;
    public long totalBytes;
    public boolean fileExists;
    public final String errorCode;

    public CarRecorderDownInfo(String fileName, @CRFileType int fileType, String url, long totalBytes,
                               String thumbnailUrl, @CRDownState int state, String sdFilePath) {
        // New tasks start with sqlId -1, fileExists true and an empty error code. Note that
        // totalBytes sits in a different argument position in the two constructors.
        this(-1, fileName, fileType, url, thumbnailUrl, state, sdFilePath, totalBytes, true, "");
    }

    public CarRecorderDownInfo(int sqlId, String fileName, @CRFileType int fileType, String url, String thumbnailUrl,
                               @CRDownState int state, String sdFilePath, long totalBytes, boolean fileExists,
                               String errorCode) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.state = state;
        this.sqlId = sqlId;
        this.sdFilePath = sdFilePath;
        this.totalBytes = totalBytes;
        this.fileExists = fileExists;
        this.errorCode = errorCode;
    }

    public static CarRecorderDownInfo create(JSDownloadParams params, String sdFilePath) {
        // 2 = video, 1 = picture
        int fileType = TextUtils.equals(params.getFile_type(), "video") ? 2 : 1;
        // Every task built here starts in state 1, whatever the parameters say.
        return new CarRecorderDownInfo(params.getName(), fileType, params.getDown_url(), params.getSize(),
                params.getThumbnail_image(), 1, sdFilePath);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getSqlId() {
        return sqlId;
    }

    /**
     * Like getThumbnailUrl, this maps null to "", so callers need no null check; getUrl and
     * getSdFilePath return the raw fields.
     */
    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public @CRFileType
    int getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl == null ? "" : thumbnailUrl;
    }

    public @CRDownState
    int getState() {
        return state;
    }

    public String getSdFilePath() {
        return sdFilePath;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public boolean isFileExists() {
        return fileExists;
    }

    public void setFileExists(boolean fileExists) {
        this.fileExists = fileExists;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The instanceof test comes first, so null returns false before the identity check is
        // reached.
        if (!(obj instanceof CarRecorderDownInfo)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        CarRecorderDownInfo other = (CarRecorderDownInfo) obj;
        // Two tasks are equal when the ids match and the file names match, with null read as "".
        // For example, two unsaved tasks (both -1) named "a.mp4" are equal even when their URLs
        // differ.
        return other.sqlId == this.sqlId && TextUtils.equals(other.getFileName(), this.getFileName());
    }

    @Override
    public String toString() {
        return "CarRecorderDownInfo{" +
                "sqlId=" + sqlId +
                ", fileName='" + fileName + '\'' +
                ", fileType=" + fileType +
                ", url='" + url + '\'' +
                ", state=" + state +
                ", sdFilePath='" + sdFilePath + '\'' +
                ", totalBytes=" + totalBytes +
                ", fileExists=" + fileExists +
                ", errorCode='" + errorCode + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                '}';
    }

}
