package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.Pagination;

class RoomUserListRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final List users;
   public final Pagination pagination;

   /**
    * The user list comes first here, before the outer reference. The callback still gets it
    * between result and pagination.
    */
   public RoomUserListRespDispatcher(List users, final ImCallbackRelay outer, IResult result, Pagination pagination) {
      outer.dispatcher.super();
      this.result = result;
      this.users = users;
      this.pagination = pagination;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onRoomUserListResp(this.result, this.users, this.pagination);
   }
}
