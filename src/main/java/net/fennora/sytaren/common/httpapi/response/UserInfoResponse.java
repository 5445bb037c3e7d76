package net.fennora.sytaren.common.httpapi.response;

/**
 * Profile of the signed-in user and the sign-in state.
 */
public class UserInfoResponse extends BaseResponse {
    private UserInfoEntity user_info;
    private String sign_in;

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public String getSign_in() {
        return sign_in;
    }
}
