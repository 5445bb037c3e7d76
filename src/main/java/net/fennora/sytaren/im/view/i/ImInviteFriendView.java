package net.fennora.sytaren.im.view.i;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * The invite screen: the friend list, the members of the own groups, search results and the
 * outcome of inviting.
 */
public interface ImInviteFriendView {
    void onStartLoadingFriendList();

    void onLoadFriendListSuccess(List<FriendUser> friends);

    void onLoadFriendListFailure();

    void onLoadFriendListNull();

    void onNoHasInviteFriends();

    void onStartLoadingFennoraMembers();

    void onLoadFennoraMembersSuccess(List<IRoom> rooms);

    void onLoadFennoraMembersFailure();

    void onLoadFennoraMembersNull();

    void onInviteUserList(IRoom room);

    void onInviteUsersSuccess(int failureCount);

    void onSearchUserResp(List<IUser> users);

    void onSelfKick();
}
