package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Holds the result of a room destination change and forwards it, unchanged, to each callback.
 */
class ChangeRoomDestinationFinishDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public ChangeRoomDestinationFinishDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onChangeRoomDestinationFinish(this.result);
   }
}
