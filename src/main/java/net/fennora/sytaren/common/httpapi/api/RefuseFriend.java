package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.RefuseFriendRequest;
import net.fennora.sytaren.common.httpapi.response.PassFriendResponse;

/**
 * Refuses a friend request.
 */
public class RefuseFriend extends HttpApiBase<RefuseFriendRequest, PassFriendResponse> {

    @Override
    public String getApiName() {
        return "refuse-friend";
    }

    @Override
    public Class<PassFriendResponse> getClazz() {
        return PassFriendResponse.class;
    }
}
