package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Invite reply. The id array and user list are held by reference, not copied, so later edits show
 * in the callback. The failure group passes through unchecked.
 */
class InviteUsersRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String roomId;
   public final String[] userIds;
   public final List users;
   public final IFailureGroup failureGroup;

   public InviteUsersRespDispatcher(final ImCallbackRelay outer, IResult result, String roomId, String[] userIds, List users, IFailureGroup failureGroup) {
      outer.dispatcher.super();
      this.result = result;
      this.roomId = roomId;
      this.userIds = userIds;
      this.users = users;
      this.failureGroup = failureGroup;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onInviteUsersResp(this.result, this.roomId, this.userIds, this.users, this.failureGroup);
   }
}
