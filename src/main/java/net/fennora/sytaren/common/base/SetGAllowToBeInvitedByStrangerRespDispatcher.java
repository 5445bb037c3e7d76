package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Carries only the result for onSetGAllowToBeInvitedByStrangerResp. Success or failure is left to
 * the callback.
 */
class SetGAllowToBeInvitedByStrangerRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;

   public SetGAllowToBeInvitedByStrangerRespDispatcher(final ImCallbackRelay outer, IResult result) {
      outer.dispatcher.super();
      this.result = result;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSetGAllowToBeInvitedByStrangerResp(this.result);
   }
}
