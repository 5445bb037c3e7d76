package net.fennora.sytaren.thirdapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 投到车机上的手机应用：在应用列表中的位置、横竖屏设置（is_landscape_srceen，是否由用户设置
 * is_user_set）、所属用户、版本，以及是否显示在列表里。保存在 ThirdAppDao 的表中。
 */
public class AppInfo extends AppBaseEntity implements Parcelable {

    public int position;
    public int is_landscape_srceen;
    public int is_user_set;
    public String userId;
    public int versionCode;
    public String versionName;
    public boolean visible = true;

    public AppInfo() {
    }

    /** an entry known only by its package, such as the home's "blank" slot */
    public AppInfo(String packageName) {
        this.package_name = packageName;
    }

    /** passed between the app pages in bundles */
    protected AppInfo(Parcel in) {
        package_name = in.readString();
        name = in.readString();
        type = in.readInt();
        position = in.readInt();
        is_landscape_srceen = in.readInt();
        is_user_set = in.readInt();
        userId = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        visible = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(package_name);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeInt(is_landscape_srceen);
        dest.writeInt(is_user_set);
        dest.writeString(userId);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeInt(visible ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIs_landscape_srceen() {
        return is_landscape_srceen;
    }

    public void setIs_landscape_srceen(int is_landscape_srceen) {
        this.is_landscape_srceen = is_landscape_srceen;
    }

    public int getIs_user_set() {
        return is_user_set;
    }

    public void setIs_user_set(int is_user_set) {
        this.is_user_set = is_user_set;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @NonNull
    @Override
    public String toString() {
        return "AppInfo{package_name='" + package_name + "', name='" + name + "', position=" + position
                + ", is_landscape_srceen=" + is_landscape_srceen + ", is_user_set=" + is_user_set
                + ", type=" + type + ", visible=" + visible + '}';
    }
}
