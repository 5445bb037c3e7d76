package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * The rooms list is stored by reference, not copied, so edits made to it before dispatch reach the
 * callback.
 */
class RoomListInfoDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final List rooms;

   public RoomListInfoDispatcher(final ImCallbackRelay outer, IResult result, List rooms) {
      outer.dispatcher.super();
      this.result = result;
      this.rooms = rooms;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onRoomListInfo(this.result, this.rooms);
   }
}
