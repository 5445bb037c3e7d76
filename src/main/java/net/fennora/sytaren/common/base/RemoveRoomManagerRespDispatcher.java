package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Removal counterpart of the add-manager reply. It forwards the result alone, unchanged.
 */
class RemoveRoomManagerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public RemoveRoomManagerRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onRemoveRoomManagerResp(this.result);
   }
}
