package net.fennora.sytaren.im.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Model of the invite screen: which friends and which groups can still be offered.
 */
public class InviteFriendModel extends ImBaseModel {

    /**
     * The friends that are not members of the room yet, in their order.
     */
    public List<FriendUser> getResultList(List<IUser> members, List<FriendUser> friends) {
        Set<String> memberIds = new HashSet<>();
        if (members != null) {
            for (IUser member : members) {
                if (member != null) {
                    memberIds.add(member.getId());
                }
            }
        }
        List<FriendUser> result = new ArrayList<>();
        for (FriendUser friend : friends) {
            if (friend != null && !memberIds.contains(friend.getUser_id())) {
                result.add(friend);
            }
        }
        return result;
    }

    /**
     * The own groups other than the room being invited to.
     */
    public List<IRoom> getRoomListNewResp(List<IRoom> rooms, String roomId) {
        List<IRoom> result = new ArrayList<>();
        for (IRoom room : rooms) {
            if (room != null && !TextUtils.equals(room.getId(), roomId)) {
                result.add(room);
            }
        }
        return result;
    }

    /**
     * The ids to invite, each once, in this order: the chosen friends, the chosen users found by
     * search, and the chosen members of the own groups.
     */
    public String[] getInviteUsers(List<FriendUser> friends, List<IUser> users, List<IRoom> rooms) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        if (friends != null) {
            for (FriendUser friend : friends) {
                if (friend != null && !TextUtils.isEmpty(friend.getUser_id())) {
                    ids.add(friend.getUser_id());
                }
            }
        }
        if (users != null) {
            for (IUser user : users) {
                if (user != null && user.isSelect()) {
                    ids.add(user.getId());
                }
            }
        }
        if (rooms != null) {
            for (IRoom room : rooms) {
                if (room == null) {
                    continue;
                }
                for (IUser member : room.getAllMember()) {
                    if (member.isSelect()) {
                        ids.add(member.getId());
                    }
                }
            }
        }
        return ids.toArray(new String[0]);
    }
}
