package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Keeps the users list by reference for meFollowUserListResp; FollowMeUserListRespDispatcher has the same
 * fields but calls followMeUserListResp.
 */
class MeFollowUserListRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final List users;

    public MeFollowUserListRespDispatcher(ImCallbackRelay outer, IResult result, List users) {
        outer.dispatcher.super();
        this.result = result;
        this.users = users;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.meFollowUserListResp(this.result, this.users);
    }
}
