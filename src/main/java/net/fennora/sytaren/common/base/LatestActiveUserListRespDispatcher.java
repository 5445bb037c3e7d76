package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Forwards result, roomId, count and users to onLatestActiveUserListResp in constructor order.
 */
class LatestActiveUserListRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String roomId;
    public final int count;
    public final List users;

    public LatestActiveUserListRespDispatcher(ImCallbackRelay outer, IResult result, String roomId, int count, List users) {
        outer.dispatcher.super();
        this.result = result;
        this.roomId = roomId;
        this.count = count;
        // The list is stored by reference, so later caller edits reach the callback.
        this.users = users;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onLatestActiveUserListResp(this.result, this.roomId, this.count, this.users);
    }
}
