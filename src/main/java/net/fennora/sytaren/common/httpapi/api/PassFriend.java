package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.PassFriendRequest;
import net.fennora.sytaren.common.httpapi.response.PassFriendResponse;

/**
 * Accepts a friend request.
 */
public class PassFriend extends HttpApiBase<PassFriendRequest, PassFriendResponse> {

    @Override
    public String getApiName() {
        return "pass-friend";
    }

    @Override
    public Class<PassFriendResponse> getClazz() {
        return PassFriendResponse.class;
    }
}
