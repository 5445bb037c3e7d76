package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.RemoveFriendRequest;
import net.fennora.sytaren.common.httpapi.response.RemoveFriendResponse;

/**
 * Removes a friend.
 */
public class RemoveFriend extends HttpApiBase<RemoveFriendRequest, RemoveFriendResponse> {

    @Override
    public String getApiName() {
        return "remove-friend";
    }

    @Override
    public Class<RemoveFriendResponse> getClazz() {
        return RemoveFriendResponse.class;
    }
}
