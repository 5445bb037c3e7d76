package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Captures result and room at construction; each onCallback forwards the same pair to
 * onParseNoticeFromRoomDetail.
 */
class ParseNoticeFromRoomDetailDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final IRoom room;

    public ParseNoticeFromRoomDetailDispatcher(ImCallbackRelay outer, IResult result, IRoom room) {
        outer.dispatcher.super();
        this.result = result;
        this.room = room;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onParseNoticeFromRoomDetail(this.result, this.room);
    }
}
