package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Owner-change reply. Only the result is carried, and interpreting it is left to the callback.
 */
class SetRoomOwnerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public SetRoomOwnerRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSetRoomOwnerResp(this.result);
   }
}
