package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.FriendListRequest;
import net.fennora.sytaren.common.httpapi.response.FriendListResponse;

/**
 * Fetches the friends and pending friend requests.
 */
public class FriendList extends HttpApiBase<FriendListRequest, FriendListResponse> {

    @Override
    public String getApiName() {
        return "friend-list";
    }

    @Override
    public Class<FriendListResponse> getClazz() {
        return FriendListResponse.class;
    }
}
