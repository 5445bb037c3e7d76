package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.UserInfoRequest;
import net.fennora.sytaren.common.httpapi.response.UserInfoResponse;

/**
 * Fetches the user's profile.
 */
public class UserInfo extends HttpApiBase<UserInfoRequest, UserInfoResponse> {

    @Override
    public String getApiName() {
        return "user-info";
    }

    @Override
    public Class<UserInfoResponse> getClazz() {
        return UserInfoResponse.class;
    }
}
