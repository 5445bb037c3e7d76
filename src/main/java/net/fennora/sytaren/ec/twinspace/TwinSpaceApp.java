/*
 * Describes one app offered in the twin-space list and converts it to and from
 * VMBridge.InstallAppInfo and an Android Parcel. Identity rests on packageName alone, so equals
 * and hashCode treat two entries with the same package as one, whatever their status or progress.
 * The type field is a bit mask built from the TYPE_ constants, so one app can carry several
 * categories at once. Parcel transfer covers only part of the state: progress, cacheSize and
 * sortIndex are neither written nor read.
 */
package net.fennora.sytaren.ec.twinspace;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.bridge.VMBridge;

public class TwinSpaceApp implements Parcelable {
    /**
     * TYPE_DEFAULT has no bits set; the other constants are distinct single bits from 1 up to 1 <<
     * 14. For example, TYPE_VIDEO | TYPE_GAME is 2 + 32 = 34, which toString prints as type=0x22,
     * and type & TYPE_GAME is non-zero.
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * 音乐
     */
    public static final int TYPE_MUSIC = 1;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 1 << 1;
    /**
     * 工具
     */
    public static final int TYPE_TOOL = 1 << 2;
    /**
     * 导航
     */
    public static final int TYPE_NAVI = 1 << 3;
    /**
     * 新闻
     */
    public static final int TYPE_NEWS = 1 << 4;
    /**
     * 游戏
     */
    public static final int TYPE_GAME = 1 << 5;
    /**
     * 体验应用
     */
    public static final int TYPE_EXPERIENCE = 1 << 6;
    /**
     * 推荐应用
     */
    public static final int TYPE_RECOMMEND = 1 << 7;
    /**
     * 只原应用
     */
    public static final int TYPE_ROM = 1 << 8;
    /**
     * 本地原生
     */
    public static final int TYPE_NATIVE_APP = 1 << 9;

    /**
     * 并行世界
     */
    public static final int TYPE_PARALLEL_WORLD_APP = 1 << 10;

    /**
     * 需要投屏
     */
    public static final int TYPE_MIRROR_THIRD_APP = 1 << 11;


    /**
     * 预装应用
     */
    public static final int TYPE_PRE_INSTALL = 1 << 12;

    /**
     * 360 下载
     */
    public static final int TYPE_360_DOWNLOAD = 1 << 13;

    /**
     *
     * 添加本地下载应用
     **/
    public static final int TYPE_LOCAL_DOWNLOAD = 1 << 14;

    /**
     * 客户端打开页面
     */
    public int ecpOpenPage;
    /**
     * app 应用名称
     */
    public String appName;
    /**
     * app 包名
     */
    public String packageName;
    /**
     * app 版本号
     */
    public int versionCode;
    /**
     * app 版本描述
     */
    public String versionName;
    /**
     * app 下载状态
     */
    public TwinSpaceAppStatus status;
    /**
     * app 图标
     */
    public String iconPath;

    public String downloadPath;
    /**
     * app 官网地址
     */
    public String officialWeb;
    /**
     * app 类型
     */
    public int type;
    /**
     * 更新进度
     */
    public int progress;
    /**
     * 缓存大小
     */
    public long cacheSize;
    /**
     * 排序索引号
     */
    public int sortIndex;
    /**
     * 应用大小
     */
    public long size;


    /**
     * Leaves status null, which getInstallAppInfo sends as NOT_INSTALLED and writeToParcel sends
     * as -1.
     */
    public TwinSpaceApp() {}

    /**
     * Copies the bridge fields one by one, mapping ecpAppPage to ecpOpenPage and converting the VM
     * install state through TwinSpaceAppStatus.convert. cacheSize stays 0.
     */
    public TwinSpaceApp(@NonNull VMBridge.InstallAppInfo installAppInfo) {
        this.ecpOpenPage = installAppInfo.ecpAppPage;
        this.appName = installAppInfo.appName;
        this.packageName = installAppInfo.packageName;
        this.versionCode = installAppInfo.versionCode;
        this.versionName = installAppInfo.versionName;
        this.status = TwinSpaceAppStatus.convert(installAppInfo.vmInstallState);
        this.iconPath = installAppInfo.iconPath;
        this.downloadPath = installAppInfo.downloadPath;
        this.officialWeb = installAppInfo.officialWeb;
        this.type = installAppInfo.type;
        this.size = installAppInfo.size;
        this.sortIndex = installAppInfo.sortIndex;
        this.progress = installAppInfo.progress;
    }


    /**
     * Converts the entries in order into a new list. A null list, or a null element, throws a
     * NullPointerException.
     */
    public static List<VMBridge.InstallAppInfo> getInstallAppInfo(List<TwinSpaceApp> twinSpaceAppList) {
        List<VMBridge.InstallAppInfo> installAppInfoList = new ArrayList<>();
        for (TwinSpaceApp app : twinSpaceAppList) {
            installAppInfoList.add(app.getInstallAppInfo());
        }
        return installAppInfoList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TwinSpaceApp that = (TwinSpaceApp) o;
        // Only packageName decides equality, so contains or remove on a list of these matches by
        // package, and two null package names count as equal.
        return Objects.equals(packageName, that.packageName);
    }

    public String getAppName() {
        return appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public int getEcpOpenPage() {
        return ecpOpenPage;
    }

    public String getIconPath() {
        return iconPath;
    }

    public VMBridge.InstallAppInfo getInstallAppInfo() {
        // ecpOpenPage and cacheSize are not copied into the bridge object, and a null status is
        // sent as NOT_INSTALLED's value.
        final VMBridge.InstallAppInfo installAppInfo = new VMBridge.InstallAppInfo(
                appName,
                packageName,
                versionCode,
                versionName,
                status == null ? TwinSpaceAppStatus.NOT_INSTALLED.getValue() : status.getValue(),
                iconPath,
                downloadPath,
                officialWeb,
                type,
                size,
                sortIndex
        );
        // Progress is assigned after construction because the constructor call does not take it.
        installAppInfo.progress = progress;
        return installAppInfo;
    }

    public String getOfficialWeb() {
        return officialWeb;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public TwinSpaceAppStatus getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int hashCode() {
        // Hashes packageName only, in step with equals, so hashed collections keep one entry per
        // package.
        return Objects.hash(packageName);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setEcpOpenPage(int ecpOpenPage) {
        this.ecpOpenPage = ecpOpenPage;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setOfficialWeb(String officialWeb) {
        this.officialWeb = officialWeb;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setStatus(TwinSpaceAppStatus status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "TwinSpaceApp{" +
                "ecpOpenPage=" + ecpOpenPage +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", status=" + status +
                ", iconPath='" + iconPath + '\'' +
                ", downloadPath='" + downloadPath + '\'' +
                ", officialWeb='" + officialWeb + '\'' +
                ", type=0x" + Integer.toHexString(type) +
                ", progress=" + progress +
                ", sortIndex=" + sortIndex +
                ", size=" + size +
                '}';
    }

    /** Parcel Support is as follows */
    public TwinSpaceApp(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them.
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field; a new field needs the same
        // position in both methods, or every later value is misread.
        dest.writeInt(this.ecpOpenPage);
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        // Status travels as its enum ordinal, with -1 for null, so both ends must share the same
        // TwinSpaceAppStatus constant order.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.iconPath);
        dest.writeString(this.downloadPath);
        dest.writeString(this.officialWeb);
        dest.writeInt(this.type);
        dest.writeLong(this.size);
    }

    public void readFromParcel(Parcel in) {
        this.ecpOpenPage = in.readInt();
        this.appName = in.readString();
        this.packageName = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        int tmpStatus = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException instead of
        // yielding a status.
        this.status = tmpStatus == -1 ? null : TwinSpaceAppStatus.values()[tmpStatus];
        this.iconPath = in.readString();
        this.downloadPath = in.readString();
        this.officialWeb = in.readString();
        this.type = in.readInt();
        this.size = in.readLong();
    }

    public static final Creator<TwinSpaceApp> CREATOR = new Creator<TwinSpaceApp>() {
        @Override
        public TwinSpaceApp createFromParcel(Parcel source) {
            return new TwinSpaceApp(source);
        }

        @Override
        public TwinSpaceApp[] newArray(int size) {
            return new TwinSpaceApp[size];
        }
    };
}
