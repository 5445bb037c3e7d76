package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Forwards two captured ints to onPreReqSpeak, in the order the constructor received them.
 */
class PreReqSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int type;
  public final int mode;

  public PreReqSpeakDispatcher(ImCallbackRelay outer, int type, int mode)
  {
    outer.dispatcher.super();
    this.type = type;
    this.mode = mode;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onPreReqSpeak(this.type, this.mode);
  }
}
