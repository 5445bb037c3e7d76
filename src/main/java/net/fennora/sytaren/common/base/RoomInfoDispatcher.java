package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Forwards a room-info result. The result, room and flag keep the constructor's order and are not
 * checked for null.
 */
class RoomInfoDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final IRoom room;
   public final boolean flag;

   public RoomInfoDispatcher(final ImCallbackRelay outer, IResult result, IRoom room, boolean flag) {
      outer.dispatcher.super();
      this.result = result;
      this.room = room;
      this.flag = flag;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onRoomInfo(this.result, this.room, this.flag);
   }
}
