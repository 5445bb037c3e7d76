package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Captures the result and room once, then replays them unchanged to onCanInviteUserListResp on
 * every onCallback.
 */
class CanInviteUserListRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final IRoom room;

    public CanInviteUserListRespDispatcher(ImCallbackRelay outer, IResult result, IRoom room) {
        outer.dispatcher.super();
        this.result = result;
        this.room = room;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onCanInviteUserListResp(this.result, this.room);
    }
}
