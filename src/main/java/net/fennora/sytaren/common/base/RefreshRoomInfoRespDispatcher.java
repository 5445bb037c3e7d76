package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Same fields as CanInviteUserListRespDispatcher, but onCallback forwards the room to onRefreshRoomInfoResp.
 */
class RefreshRoomInfoRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final IRoom room;

    public RefreshRoomInfoRespDispatcher(ImCallbackRelay outer, IResult result, IRoom room) {
        outer.dispatcher.super();
        this.result = result;
        this.room = room;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onRefreshRoomInfoResp(this.result, this.room);
    }
}
