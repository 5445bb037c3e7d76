package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Carries no data; every dispatch just invokes onMute.
 */
class MuteDispatcher extends ImDispatcher.Dispatcher {
   public MuteDispatcher(final ImCallbackRelay outer) {
      outer.dispatcher.super();
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onMute();
   }
}
