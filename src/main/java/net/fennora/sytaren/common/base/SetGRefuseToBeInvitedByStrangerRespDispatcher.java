package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Refuse-side counterpart of the allow-invite reply. The result alone is forwarded, unchanged.
 */
class SetGRefuseToBeInvitedByStrangerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public SetGRefuseToBeInvitedByStrangerRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSetGRefuseToBeInvitedByStrangerResp(this.result);
   }
}
