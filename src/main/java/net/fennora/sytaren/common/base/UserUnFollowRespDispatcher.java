package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Counterpart of UserFollowRespDispatcher with identical fields, forwarding to userUnFollowResp instead.
 */
class UserUnFollowRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String userId;

    public UserUnFollowRespDispatcher(ImCallbackRelay outer, IResult result, String userId) {
        outer.dispatcher.super();
        this.result = result;
        this.userId = userId;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.userUnFollowResp(this.result, this.userId);
    }
}
