package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.EditUserInfoRequest;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;

/**
 * Changes the user's profile.
 */
public class EditUserInfo extends HttpApiBase<EditUserInfoRequest, EditUserInfoResponse> {

    @Override
    public String getApiName() {
        return "edit-user-info";
    }

    @Override
    public Class<EditUserInfoResponse> getClazz() {
        return EditUserInfoResponse.class;
    }
}
