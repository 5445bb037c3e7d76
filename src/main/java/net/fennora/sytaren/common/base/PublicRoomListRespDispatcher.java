package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Stores the rooms list by reference and passes it with result to publicRoomListResp on
 * onCallback.
 */
class PublicRoomListRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final List rooms;

    public PublicRoomListRespDispatcher(ImCallbackRelay outer, IResult result, List rooms) {
        outer.dispatcher.super();
        this.result = result;
        this.rooms = rooms;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.publicRoomListResp(this.result, this.rooms);
    }
}
