package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Same shape as PublicRoomListRespDispatcher but routes the rooms list to privateRoomListResp instead.
 */
class PrivateRoomListRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final List rooms;

    public PrivateRoomListRespDispatcher(ImCallbackRelay outer, IResult result, List rooms) {
        outer.dispatcher.super();
        this.result = result;
        this.rooms = rooms;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.privateRoomListResp(this.result, this.rooms);
    }
}
