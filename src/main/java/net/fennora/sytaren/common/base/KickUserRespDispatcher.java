package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Kick reply. The user id, user name and room are forwarded with the result in constructor order,
 * and none is null-checked.
 */
class KickUserRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String userId;
   public final String userName;
   public final IRoom room;

   public KickUserRespDispatcher(final ImCallbackRelay outer, IResult result, String userId, String userName, IRoom room) {
      outer.dispatcher.super();
      this.result = result;
      this.userId = userId;
      this.userName = userName;
      this.room = room;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onKickUserResp(this.result, this.userId, this.userName, this.room);
   }
}
