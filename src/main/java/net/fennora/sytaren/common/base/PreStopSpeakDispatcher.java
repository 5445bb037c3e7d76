package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Carries no data. It only signals onPreStopSpeak on each callback.
 */
class PreStopSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public PreStopSpeakDispatcher(ImCallbackRelay outer)
  {
    outer.dispatcher.super();
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onPreStopSpeak();
  }
}
