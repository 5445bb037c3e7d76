package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Forwards two captured ints to onPreReqSpeak, in the order the constructor received them.
 */
class PreReqSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int l;
  public final int s;

  public PreReqSpeakDispatcher(ImCallbackRelay outer, int l, int s)
  {
    outer.dispatcher.super();
    this.l = l;
    this.s = s;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onPreReqSpeak(this.l, this.s);
  }
}
