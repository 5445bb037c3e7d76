package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Offline variant of the create-room reply. It has the same two fields but goes to
 * onCreateOfflineRoomWithUsersResp instead.
 */
class CreateOfflineRoomWithUsersRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final IRoom room;

   public CreateOfflineRoomWithUsersRespDispatcher(final ImCallbackRelay outer, IResult result, IRoom room) {
      outer.dispatcher.super();
      this.result = result;
      this.room = room;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onCreateOfflineRoomWithUsersResp(this.result, this.room);
   }
}
