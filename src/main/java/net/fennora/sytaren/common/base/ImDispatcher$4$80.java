package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Counterpart of ImDispatcher$4$79 with identical fields, forwarding to userUnFollowResp instead.
 */
class ImDispatcher$4$80 extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String userId;

    public ImDispatcher$4$80(ImDispatcher$4 outer, IResult result, String userId) {
        outer.dispatcher.super();
        this.result = result;
        this.userId = userId;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.userUnFollowResp(this.result, this.userId);
    }
}
