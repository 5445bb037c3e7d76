package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Reply for setting the layer. Only the result is carried, not the layer value that was set.
 */
class SetLayerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public SetLayerRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSetLayerResp(this.result);
   }
}
