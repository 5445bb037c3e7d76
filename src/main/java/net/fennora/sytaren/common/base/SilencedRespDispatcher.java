package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Shares its field layout with CancelSilencedRespDispatcher; only the target, onSilencedResp, tells them
 * apart.
 */
class SilencedRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String roomId;
    public final String userId;
    /**
     * duration stays a float end to end; no rounding happens here.
     */
    public final float duration;

    public SilencedRespDispatcher(ImCallbackRelay outer, IResult result, String roomId, String userId, float duration) {
        outer.dispatcher.super();
        this.result = result;
        this.roomId = roomId;
        this.userId = userId;
        this.duration = duration;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onSilencedResp(this.result, this.roomId, this.userId, this.duration);
    }
}
