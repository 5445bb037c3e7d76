package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Same shape as ImDispatcher$4$76 but routes the rooms list to privateRoomListResp instead.
 */
class ImDispatcher$4$77 extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final List rooms;

    public ImDispatcher$4$77(ImDispatcher$4 outer, IResult result, List rooms) {
        outer.dispatcher.super();
        this.result = result;
        this.rooms = rooms;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.privateRoomListResp(this.result, this.rooms);
    }
}
