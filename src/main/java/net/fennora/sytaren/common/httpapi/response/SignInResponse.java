package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of the daily sign-in: the rewards it gave.
 */
public class SignInResponse extends BaseResponse {
    private UserRewardInfoEntity user_reward_info;

    public UserRewardInfoEntity getUser_reward_info() {
        return user_reward_info;
    }
}
