package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Holds a result and int fixed at construction, passed as-is to onReqOwnerSpeakResp on each
 * onCallback.
 */
class ReqOwnerSpeakRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final int value;

    public ReqOwnerSpeakRespDispatcher(ImCallbackRelay outer, IResult result, int value) {
        outer.dispatcher.super();
        this.result = result;
        this.value = value;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onReqOwnerSpeakResp(this.result, this.value);
    }
}
