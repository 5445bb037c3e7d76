package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Can-invite room list reply. The room id travels with the list, which is shared by reference
 * rather than copied.
 */
class CanInviteRoomListRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String roomId;
   public final List rooms;

   public CanInviteRoomListRespDispatcher(final ImCallbackRelay outer, IResult result, String roomId, List rooms) {
      outer.dispatcher.super();
      this.result = result;
      this.roomId = roomId;
      this.rooms = rooms;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onCanInviteRoomListResp(this.result, this.roomId, this.rooms);
   }
}
