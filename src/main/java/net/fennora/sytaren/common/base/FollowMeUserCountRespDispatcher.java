package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * count is an int copied at construction; onCallback passes it with result to
 * followMeUserCountResp.
 */
class FollowMeUserCountRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final int count;

    public FollowMeUserCountRespDispatcher(ImCallbackRelay outer, IResult result, int count) {
        outer.dispatcher.super();
        this.result = result;
        this.count = count;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.followMeUserCountResp(this.result, this.count);
    }
}
