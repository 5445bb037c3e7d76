package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.FriendUser;

/**
 * Friends of the user and the pending friend requests.
 */
public class FriendListResponse extends BaseResponse {
    private List<FriendUser> friends;
    private List<FriendUser> pending;

    public List<FriendUser> getFriends() {
        return friends;
    }

    public List<FriendUser> getPending() {
        return pending;
    }
}
