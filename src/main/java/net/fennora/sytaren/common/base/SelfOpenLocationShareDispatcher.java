package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Reply for opening one's own location share. The room id is carried so the callback can match the
 * room.
 */
class SelfOpenLocationShareDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String roomId;

   public SelfOpenLocationShareDispatcher(final ImCallbackRelay outer, IResult result, String roomId) {
      outer.dispatcher.super();
      this.result = result;
      this.roomId = roomId;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSelfOpenLocationShare(this.result, this.roomId);
   }
}
