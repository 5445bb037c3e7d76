package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Forwards to onRoomListResp, not to the similar onRoomListNewResp or onRoomListInfo callbacks.
 */
class RoomListRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final List rooms;

   public RoomListRespDispatcher(final ImCallbackRelay outer, IResult result, List rooms) {
      outer.dispatcher.super();
      this.result = result;
      this.rooms = rooms;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onRoomListResp(this.result, this.rooms);
   }
}
