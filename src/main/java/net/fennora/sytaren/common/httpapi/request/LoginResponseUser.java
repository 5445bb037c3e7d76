package net.fennora.sytaren.common.httpapi.request;

import net.fennora.sytaren.common.httpapi.response.UserInfoEntity;

/**
 * User of an SDK (talkie) login.
 */
public class LoginResponseUser extends UserInfoEntity {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
