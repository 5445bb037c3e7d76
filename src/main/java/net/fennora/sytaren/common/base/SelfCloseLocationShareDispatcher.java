package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Closing counterpart of the open-share reply. It has the same fields but goes to
 * onSelfCloseLocationShare instead.
 */
class SelfCloseLocationShareDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String roomId;

   public SelfCloseLocationShareDispatcher(final ImCallbackRelay outer, IResult result, String roomId) {
      outer.dispatcher.super();
      this.result = result;
      this.roomId = roomId;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSelfCloseLocationShare(this.result, this.roomId);
   }
}
