package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Data-free partner of the mute dispatcher; every dispatch invokes onUnmute.
 */
class UnmuteDispatcher extends ImDispatcher.Dispatcher {
   public UnmuteDispatcher(final ImCallbackRelay outer) {
      outer.dispatcher.super();
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onUnmute();
   }
}
