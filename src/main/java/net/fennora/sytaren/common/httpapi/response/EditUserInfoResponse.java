package net.fennora.sytaren.common.httpapi.response;

import com.google.gson.JsonObject;

/**
 * Reply of a profile change.
 */
public class EditUserInfoResponse extends BaseResponse {
    private UserInfoEntity user_info;
    /**
     * Bound third-party accounts by platform ("QQ", "WECHAT", "QIHU"), each with nick_name, open_id and avatar.
     */
    private JsonObject user_third_party_info;
    private UserRewardInfoEntity user_reward_info;

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public JsonObject getUser_third_party_info() {
        return user_third_party_info;
    }

    public UserRewardInfoEntity getUser_reward_info() {
        return user_reward_info;
    }
}
