package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.AddFriendRequest;
import net.fennora.sytaren.common.httpapi.response.AddFriendResponse;

/**
 * Sends a friend request.
 */
public class AddFriend extends HttpApiBase<AddFriendRequest, AddFriendResponse> {

    @Override
    public String getApiName() {
        return "add-friend";
    }

    @Override
    public Class<AddFriendResponse> getClazz() {
        return AddFriendResponse.class;
    }
}
