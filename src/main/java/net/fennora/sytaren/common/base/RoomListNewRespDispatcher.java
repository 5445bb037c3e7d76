package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Same shape as the other room-list replies, but it goes to onRoomListNewResp. The list is shared
 * by reference.
 */
class RoomListNewRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final List rooms;

   public RoomListNewRespDispatcher(final ImCallbackRelay outer, IResult result, List rooms) {
      outer.dispatcher.super();
      this.result = result;
      this.rooms = rooms;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onRoomListNewResp(this.result, this.rooms);
   }
}
