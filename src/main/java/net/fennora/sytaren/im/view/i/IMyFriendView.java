package net.fennora.sytaren.im.view.i;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.FriendUser;

/**
 * The friend list screen: loading states, the friends, the outcome of accepting, rejecting or
 * deleting one, and starting a private chat or group with them.
 */
public interface IMyFriendView {
    void onStartLoading();

    void onLoadDataSuccess(List<FriendUser> friendUsers);

    void onLoadDataFailure();

    void onLoadDataNull();

    void onAgreeSuccess(FriendUser friendUser);

    void onRejectSuccess(FriendUser friendUser);

    void onDeleteSuccess(FriendUser friendUser);

    void onHasMessage(boolean hasMessage);

    void onSendPrivateChat(String[] userIds);

    void onPushGroup(String groupId, String groupName);
}
