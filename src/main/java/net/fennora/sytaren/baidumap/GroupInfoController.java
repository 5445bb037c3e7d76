/*
 * Keeps the local list of group members shown on the map and mirrors changes into
 * GroupInfoManager. Incoming GroupUser objects are copied into GroupUserInfo entries held in a
 * copy-on-write list. Add, remove, update and bulk replace push the whole list to the manager
 * afterwards. The logged-in user is read as JSON from shared preferences, and room, exit and
 * looper calls pass straight through to the manager.
 */
package net.fennora.sytaren.baidumap;

import android.location.Location;
import android.text.TextUtils;

import com.mideto.group.bean.GroupUser;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class GroupInfoController {
    public static final String LOGIN_USER = "LOGIN_USER";
    /**
     * Copy-on-write, so the for-each loops below iterate over a snapshot and may remove or insert
     * entries while looping.
     */
    public CopyOnWriteArrayList<GroupUserInfo> groupUserInfos;
    public static volatile GroupInfoController instance;
    public String roomIdInput;
    public GroupInfoController() {
        // Holds the last room id as text; with nothing saved, the default 0 yields "0".
        roomIdInput = "" +SpUtil.getLong(MainApplication.getInstance(), "GROUP_ROOM_ID", 0L);
        groupUserInfos = new CopyOnWriteArrayList<GroupUserInfo>();
    }

    public static GroupInfoController get() {
        if (instance == null) {
            synchronized (GroupInfoController.class) {
                if (instance == null) {
                    instance = new GroupInfoController();
                }
            }
        }
        return instance;
    }


    public String getJoinRoomInputNum() {
        return roomIdInput;
    }

    public void setJoinRoomInputNum() {

    }

    public boolean removeGroupInfo(GroupUser groupUser) {
        // Only the first entry with the same user id is removed. The manager is updated only when
        // something was removed.
        for (GroupUserInfo groupInfo : groupUserInfos) {
            if (groupInfo.userId.equals(groupUser.getUserId())) {
                groupUserInfos.remove(groupInfo);
                GroupInfoManager.get().setGroupInfoList(groupUserInfos);
                return true;
            }
        }
        return false;
    }

    public boolean addGroupInfo(GroupUser groupUser) {
        // A user already present by id is rejected with false, and the list is left untouched.
        for (GroupUserInfo groupInfo : groupUserInfos) {
            L.d("GroupInfoManager", "groupInfo.userId："+groupInfo.userId+
                    "   groupUser.getUserId():"+groupUser.getUserId());
            if (groupInfo.userId.equals(groupUser.getUserId())) {
                return false;
            }
        }
        GroupUserInfo  groupUserInfo = new GroupUserInfo();
        groupUserInfo.location = groupUser.getLocation();
        groupUserInfo.avatar = groupUser.getAvatar();
        groupUserInfo.userId = groupUser.getUserId();
        groupUserInfo.nickName = groupUser.getNickName();
        groupUserInfos.add(groupUserInfo);
        GroupInfoManager.get().setGroupInfoList(groupUserInfos);
        return true;
    }
    public boolean updateGroupInfo(Location location,long userId) {
        // Every entry with this id gets the new location. The manager is updated and true is
        // returned even when no entry matched.
        for (GroupUserInfo groupInfo : groupUserInfos) {
            if (groupInfo.userId.equals(userId)) {
                groupInfo.location = location;
            }
        }
        GroupInfoManager.get().setGroupInfoList(groupUserInfos);
        return true;
    }


    public void setGroupInfoList(List<GroupUser> list) {
        // The old entries are discarded before the new ones are copied in, in the order of the
        // given list.
        groupUserInfos.clear();
        for (GroupUser item : list) {
            GroupUserInfo groupUserInfo = new GroupUserInfo();
            groupUserInfo.location = item.getLocation();
            groupUserInfo.avatar = item.getAvatar();
            groupUserInfo.userId = item.getUserId();
            groupUserInfo.nickName = item.getNickName();
            groupUserInfos.add(groupUserInfo);
        }
        GroupInfoManager.get().setGroupInfoList(groupUserInfos);
    }


    public CopyOnWriteArrayList<GroupUserInfo> getmGroupUserInfoList() {
        return groupUserInfos;
    }

    public void clearGroupInfoList() {
        // Unlike the other mutators, clearing does not forward the empty list to the manager.
        groupUserInfos.clear();
    }

    public String getNickName() {
        GroupUser groupUser = getGroupUser();
        if (groupUser == null) {
            L.d("GroupInfoManager", "getNickName is NULL");
            // With no saved login user, the nickname is an empty string.
            return "";
        }
        return groupUser.getNickName();
    }

    public String getUserIcon(long icon) {
        // 配置默认头像
        String userIcon ="https://up.enterdesk.com/edpic/8f/cc/f0/8fccf0ccc71ed11ac2d0e81ba27407d6.jpg";
        // The first member whose id equals the value passed as icon supplies the avatar. With no
        // match, the built-in default avatar is returned.
        for (GroupUserInfo item : groupUserInfos) {
            if (item.userId.equals(icon)) {
                userIcon = item.avatar;
                break;
            }
        }
        return userIcon;
    }

    public GroupUser getGroupUser(){
        String user = SpUtil.getString(MainApplication.getInstance(), LOGIN_USER, "");
        if (TextUtils.isEmpty(user)) {
            return null;
        } else {
            // Parses on every call, so each call returns a new GroupUser built from the currently
            // saved JSON.
            Gson gson = new Gson();
            return gson.fromJson(user, GroupUser.class);
        }
    }
    public void setGroupSelf() {
        GroupUser groupUser = getGroupUser();
        if (groupUser == null) {
            L.e("GroupInfoManager", "setGroupSelf is NULL");
            return;
        }
        for (GroupUserInfo item : groupUserInfos) {
            // The user's own entry gets the localized self label, has its location cleared and is
            // moved to index 0. The manager is not told of this reorder here.
            if (item.userId.longValue() == groupUser.getUserId()) {
                item.nickName = MainApplication.getInstance().getResources().getString(net.fennora.sytaren.navi.R.string.group_self);
                item.location = null;
                groupUserInfos.remove(item);
                groupUserInfos.add(0, item);
                break;
            }
        }
    }

    public void onGroupListLoaded() {
        GroupInfoManager.get().onGroupListLoaded();
    }

    public void setValueExitBySelf(boolean isExitBySelf) {
        GroupInfoManager.isExitBySelf = isExitBySelf;
    }

    public void setRoomName(String name) {
        GroupInfoManager.get().setRoomName( name);
    }

    public void setRoomId(long roomId) {
        GroupInfoManager.get().setRoomId(roomId);
        // The text copy follows the new id but is not written back to preferences here; only the
        // constructor reads the saved value.
        roomIdInput = "" +roomId;
    }

    public void setIsExitBySelf() {
        // Persists the static flag, so setValueExitBySelf must run first for the intended value to
        // be saved.
        SpUtil.put(MainApplication.getInstance(), "IS_EXIT_BY_SHELF_GROUP", GroupInfoManager.isExitBySelf);
    }
    public void startOnphoneLooper() {
        GroupInfoManager.get().startOnphoneLooper();
    }

    public void stopOnphoneLooper() {
        GroupInfoManager.get().stopOnPhoneLooper();
    }

    public void onExitRoom() {
        GroupInfoManager.get().onExitRoom();
    }

    public void startOnMirrorLooper() {
        GroupInfoManager.get().startOnMirrorLooper();
    }

    public void stopOnMirrorLooper() {
        GroupInfoManager.get().stopOnMirrorLooper();
    }

    public void exitSeeAll() {
        GroupInfoManager.get().exitSeeAll();
    }

    public void seeAll() {
        GroupInfoManager.get().seeAll();
    }

    public void seeAll(boolean showAll) {
        GroupInfoManager.get().seeAll(showAll);
    }

}
