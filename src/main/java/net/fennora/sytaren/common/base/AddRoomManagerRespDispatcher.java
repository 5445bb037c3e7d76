package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Reply for adding a room manager. The result is forwarded without any check here.
 */
class AddRoomManagerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public AddRoomManagerRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onAddRoomManagerResp(this.result);
   }
}
