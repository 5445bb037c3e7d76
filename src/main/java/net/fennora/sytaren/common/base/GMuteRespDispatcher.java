package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Reply for onGMuteResp. The result is the only payload and is not inspected here.
 */
class GMuteRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public GMuteRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onGMuteResp(this.result);
   }
}
