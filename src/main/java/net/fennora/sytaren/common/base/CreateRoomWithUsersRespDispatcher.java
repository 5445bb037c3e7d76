package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Reply for creating a room with users. The room is forwarded as given, even if null, without
 * checking the result.
 */
class CreateRoomWithUsersRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final IRoom room;

   public CreateRoomWithUsersRespDispatcher(final ImCallbackRelay outer, IResult result, IRoom room) {
      outer.dispatcher.super();
      this.result = result;
      this.room = room;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onCreateRoomWithUsersResp(this.result, this.room);
   }
}
