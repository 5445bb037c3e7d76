package net.fennora.sytaren.thirdapp.entity;

import androidx.annotation.NonNull;

/**
 * 投到车机上的手机应用：在应用列表中的位置、横竖屏设置（is_landscape_srceen，是否由用户设置
 * is_user_set）、所属用户、版本，以及是否显示在列表里。保存在 ThirdAppDao 的表中。
 */
public class AppInfo extends AppBaseEntity {

    public int position;
    public int is_landscape_srceen;
    public int is_user_set;
    public String userId;
    public int versionCode;
    public String versionName;
    public boolean visible = true;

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
