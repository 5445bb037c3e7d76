/*
 * Sorts the strings that failed an invite or room operation into nine lists, one per failure
 * reason, and parcels them as nine string lists in a fixed order. The per-list size getters treat
 * a null list as zero, so callers can count without null checks. getInviteFailureSize adds seven
 * of these counts and leaves out noPermission and overMaxManager, which keep their own size
 * getters. The Parcel constructor and writeToParcel must keep the same list order.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class IFailureGroup implements Parcelable {

    /**
     * 权限不够
     */
    public List<String> noPermission;
    /**
     * 管理员已满
     */
    public List<String> overMaxManager;
    /**
     * 房间人数已满
     */
    public List<String> maxRoomSize;
    /**
     * 已经在房间
     */
    public List<String> alreadyInRoom;
    /**
     * 无法入内
     */
    public List<String> noCanAllow;
    /**
     * 拉黑
     */
    public List<String> inBlackList;
    /**
     * 踢出房间
     */
    public List<String> isKicked;
    /**
     * 不能再邀请
     */
    public List<String> againInvite;
    /**
     * 出错项目
     */
    public List<String> errorProject;

    public IFailureGroup() {}

    public IFailureGroup(@NonNull Parcel in) {
        // createStringArrayList returns null for a list that was written as null, which is why
        // every size getter checks for null.
        this.noPermission = in.createStringArrayList();
        this.overMaxManager = in.createStringArrayList();
        this.maxRoomSize = in.createStringArrayList();
        this.alreadyInRoom = in.createStringArrayList();
        this.noCanAllow = in.createStringArrayList();
        this.inBlackList = in.createStringArrayList();
        this.isKicked = in.createStringArrayList();
        this.againInvite = in.createStringArrayList();
        this.errorProject = in.createStringArrayList();
    }

    public List<String> getAgainInvite() {
        return againInvite;
    }

    public List<String> getAlreadyInRoom() {
        return alreadyInRoom;
    }

    /**
     * Each size getter returns 0 for null and size() otherwise; an empty list also gives 0, so
     * callers cannot tell null from empty through these.
     */
    public int getErrorAgainInviteSize() {
        return againInvite == null ? 0 : againInvite.size();
    }

    public int getErrorAlreadyInRoomSize() {
        return alreadyInRoom == null ? 0 : alreadyInRoom.size();
    }

    public int getErrorInBlackListSize() {
        return inBlackList == null ? 0 :  inBlackList.size();
    }

    public int getErrorIsKickedSize() {
        return isKicked == null ? 0 : isKicked.size();
    }

    public int getErrorMaxRoomSize() {
        return maxRoomSize == null ? 0 : maxRoomSize.size();
    }

    public int getErrorNoCanAllowSize() {
        return noCanAllow == null ? 0 : noCanAllow.size();
    }

    public List<String> getErrorProject() {
        return errorProject;
    }

    public int getErrorProjectSize() {
        return errorProject == null ? 0 : errorProject.size();
    }

    public List<String> getInBlackList() {
        return inBlackList;
    }

    /**
     * Sums seven failure lists. For example, maxRoomSize with 2 entries, isKicked with 1 and the
     * rest null gives 3. noPermission and overMaxManager are not counted here.
     */
    public int getInviteFailureSize() {
        return getErrorMaxRoomSize() + getErrorAlreadyInRoomSize() + getErrorNoCanAllowSize() + getErrorInBlackListSize() + getErrorIsKickedSize() + getErrorAgainInviteSize() + getErrorProjectSize();
    }

    public List<String> getIsKicked() {
        return isKicked;
    }

    public List<String> getMaxRoomSize() {
        return maxRoomSize;
    }

    public List<String> getNoCanAllow() {
        return noCanAllow;
    }

    public List<String> getNoPermission() {
        return noPermission;
    }

    /**
     * Kept apart from getInviteFailureSize, so a caller that needs every failure must add this and
     * getOverMaxManagerSize.
     */
    public int getNoPermissionSize() {
        return noPermission == null ? 0 : noPermission.size();
    }

    public List<String> getOverMaxManager() {
        return overMaxManager;
    }

    public int getOverMaxManagerSize() {
        return overMaxManager == null ? 0 : overMaxManager.size();
    }

    /**
     * Setters keep the passed list itself, so later changes the caller makes to it show up in the
     * counts.
     */
    public void setAgainInvite(List<String> againInvite) {
        this.againInvite = againInvite;
    }

    public void setAlreadyInRoom(List<String> alreadyInRoom) {
        this.alreadyInRoom = alreadyInRoom;
    }

    public void setErrorProject(List<String> errorProject) {
        this.errorProject = errorProject;
    }

    public void setInBlackList(List<String> inBlackList) {
        this.inBlackList = inBlackList;
    }

    public void setIsKicked(List<String> isKicked) {
        this.isKicked = isKicked;
    }

    public void setMaxRoomSize(List<String> maxRoomSize) {
        this.maxRoomSize = maxRoomSize;
    }

    public void setNoCanAllow(List<String> noCanAllow) {
        this.noCanAllow = noCanAllow;
    }

    public void setNoPermission(List<String> noPermission) {
        this.noPermission = noPermission;
    }

    public void setOverMaxManager(List<String> overMaxManager) {
        this.overMaxManager = overMaxManager;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Writes the nine lists in the same order the constructor reads them; writeStringList
        // writes a null list as a marker that reads back as null.
        dest.writeStringList(this.noPermission);
        dest.writeStringList(this.overMaxManager);
        dest.writeStringList(this.maxRoomSize);
        dest.writeStringList(this.alreadyInRoom);
        dest.writeStringList(this.noCanAllow);
        dest.writeStringList(this.inBlackList);
        dest.writeStringList(this.isKicked);
        dest.writeStringList(this.againInvite);
        dest.writeStringList(this.errorProject);
    }

    /**
     * Lets Android rebuild an IFailureGroup from a Parcel through the Parcel constructor.
     */
    public static final Creator<IFailureGroup> CREATOR = new Creator<IFailureGroup>() {
        @Override
        public IFailureGroup createFromParcel(@NonNull Parcel in) {
            return new IFailureGroup(in);
        }
        @Override
        public IFailureGroup[] newArray(int size) {
            return new IFailureGroup[size];
        }
    };
}
