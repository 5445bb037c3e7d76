package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Reply for cancelling a kick's side effect. Just the result is carried.
 */
class CancelKickUserSideEffectRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public CancelKickUserSideEffectRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onCancelKickUserSideEffectResp(this.result);
   }
}
