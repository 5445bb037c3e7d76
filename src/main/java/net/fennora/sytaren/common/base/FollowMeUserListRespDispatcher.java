package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Same fields as MeFollowUserListRespDispatcher; onCallback calls followMeUserListResp with the stored users
 * list reference.
 */
class FollowMeUserListRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final List users;

    public FollowMeUserListRespDispatcher(ImCallbackRelay outer, IResult result, List users) {
        outer.dispatcher.super();
        this.result = result;
        this.users = users;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.followMeUserListResp(this.result, this.users);
    }
}
