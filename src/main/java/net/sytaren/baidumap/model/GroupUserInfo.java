package net.sytaren.baidumap.model;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * A member of the riding group as the Baidu map shows it: copied from the group's user list by
 * GroupInfoController, drawn as an avatar overlay at its last reported location.
 */
public class GroupUserInfo {
    public Long userId;
    public String nickName;
    public String avatar;
    /** last reported position; null until the member reports one */
    public Location location;

    @NonNull
    @Override
    public String toString() {
        return "GroupUserInfo{userId=" + userId + ", nickName='" + nickName + "', avatar='" + avatar
                + "', location=" + location + '}';
    }
}
