package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Data-free partner of the mute dispatcher; every dispatch invokes onUnmute.
 */
class ImDispatcher$4$50 extends ImDispatcher.Dispatcher {
   public ImDispatcher$4$50(final ImDispatcher$4 outer) {
      outer.dispatcher.super();
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onUnmute();
   }
}
