package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Mirrors SilencedRespDispatcher field for field; the only difference is forwarding to
 * onCancelSilencedResp.
 */
class CancelSilencedRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String roomId;
    public final String userId;
    /**
     * duration is kept as given, unchecked, and forwarded as a float.
     */
    public final float duration;

    public CancelSilencedRespDispatcher(ImCallbackRelay outer, IResult result, String roomId, String userId, float duration) {
        outer.dispatcher.super();
        this.result = result;
        this.roomId = roomId;
        this.userId = userId;
        this.duration = duration;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onCancelSilencedResp(this.result, this.roomId, this.userId, this.duration);
    }
}
