package net.fennora.sytaren.common.httpapi.response;

/**
 * Reward values (credits, experience, level) before and after an action.
 */
public class UserRewardInfoEntity {
    private BeforeEntity before;
    private AfterEntity after;

    public BeforeEntity getBefore() {
        return before;
    }

    public AfterEntity getAfter() {
        return after;
    }
}
