package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Carries no data. It only signals onSelfKickedNtf on each callback.
 */
class SelfKickedNtfDispatcher
  extends ImDispatcher.Dispatcher
{
  public SelfKickedNtfDispatcher(ImCallbackRelay outer)
  {
    outer.dispatcher.super();
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onSelfKickedNtf();
  }
}
