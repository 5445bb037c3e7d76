package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Carries result and userId to userFollowResp; UserUnFollowRespDispatcher has the same fields for unfollow.
 */
class UserFollowRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String userId;

    public UserFollowRespDispatcher(ImCallbackRelay outer, IResult result, String userId) {
        outer.dispatcher.super();
        this.result = result;
        this.userId = userId;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.userFollowResp(this.result, this.userId);
    }
}
