package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Same fields as ImDispatcher$4$83; only the target differs, here meFollowUserCountResp.
 */
class ImDispatcher$4$84 extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final int count;

    public ImDispatcher$4$84(ImDispatcher$4 outer, IResult result, int count) {
        outer.dispatcher.super();
        this.result = result;
        this.count = count;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.meFollowUserCountResp(this.result, this.count);
    }
}
