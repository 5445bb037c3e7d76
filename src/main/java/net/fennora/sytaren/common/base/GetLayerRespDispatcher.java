package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Get-layer reply. The int layer is passed through with the result, with no range check.
 */
class GetLayerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final int layer;

   public GetLayerRespDispatcher(final ImCallbackRelay outer, IResult result, int layer) {
      outer.dispatcher.super();
      this.result = result;
      this.layer = layer;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onGetLayerResp(this.result, this.layer);
   }
}
