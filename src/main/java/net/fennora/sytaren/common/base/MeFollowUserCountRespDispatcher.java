package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Same fields as FollowMeUserCountRespDispatcher; only the target differs, here meFollowUserCountResp.
 */
class MeFollowUserCountRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final int count;

    public MeFollowUserCountRespDispatcher(ImCallbackRelay outer, IResult result, int count) {
        outer.dispatcher.super();
        this.result = result;
        this.count = count;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.meFollowUserCountResp(this.result, this.count);
    }
}
