package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Unmute counterpart of the onGMuteResp dispatcher. It forwards only the result, uninspected.
 */
class GUnmuteRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public GUnmuteRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onGUnmuteResp(this.result);
   }
}
