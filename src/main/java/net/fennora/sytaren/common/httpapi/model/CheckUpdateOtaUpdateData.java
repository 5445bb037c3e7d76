package net.fennora.sytaren.common.httpapi.model;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * An OTA update offered by the server for one software of the head unit, plus its local download
 * state (status and progress, not sent by the server). Downloaded files are named
 * "softwareId.versionCode.suffix" (see OtaLocalFileData).
 */
public class CheckUpdateOtaUpdateData {
    private String softwareId;
    private int versionCode;
    private String versionCodeDesc;
    private String name;
    private String pkgTitle;
    private String detail;
    private int isFullDist;
    private long pkgSize;
    private String pkgPath;
    private String pkgMd5;
    /**
     * Address of the icon picture.
     */
    private String icon;
    private String createdAt;
    private String updatedAt;
    /**
     * Download state: 1 to download, 2 waiting, 3 downloading, 4 paused, 5 downloaded.
     */
    private transient int status;
    /**
     * Download progress in percent, 0 to 100.
     */
    private transient double progress;

    public String getSoftwareId() {
        return softwareId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionCodeDesc() {
        return versionCodeDesc;
    }

    public String getName() {
        return name;
    }

    public String getPkgTitle() {
        return pkgTitle;
    }

    public String getDetail() {
        return detail;
    }

    public int getIsFullDist() {
        return isFullDist;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public String getPkgPath() {
        return pkgPath;
    }

    public void setPkgPath(String pkgPath) {
        this.pkgPath = pkgPath;
    }

    public String getPkgMd5() {
        return pkgMd5;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * Progress as shown to the user, e.g. "42%".
     */
    @NonNull
    public String getShowProgress() {
        return String.format(Locale.US, "%d%%", (int) progress);
    }

    @NonNull
    private String getFileBaseName() {
        return softwareId + "." + versionCode;
    }

    /**
     * Name of the downloaded package file, e.g. "abc.12.bin".
     */
    @NonNull
    public String getDownloadPkgName() {
        return getFileBaseName() + ".bin";
    }

    /**
     * Name of the file holding the package md5, e.g. "abc.12.md5".
     */
    @NonNull
    public String getDownloadMd5Name() {
        return getFileBaseName() + ".md5";
    }

    /**
     * Name of the downloaded icon file, e.g. "abc.12.png".
     */
    @NonNull
    public String getDownloadIcoName() {
        return getFileBaseName() + ".png";
    }

    @NonNull
    @Override
    public String toString() {
        return "CheckUpdateOtaUpdateData{softwareId='" + softwareId + "', versionCode=" + versionCode
                + ", pkgPath='" + pkgPath + "', status=" + status + ", progress=" + progress + '}';
    }
}
