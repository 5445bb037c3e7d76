package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Forwards two captured ints to onPreReqSpeak, in the order the constructor received them.
 */
class PreReqSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int val$l;
  public final int val$s;

  public PreReqSpeakDispatcher(ImCallbackRelay paramOuter, int paramInt1, int paramInt2)
  {
    paramOuter.dispatcher.super();
    this.val$l = paramInt1;
    this.val$s = paramInt2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onPreReqSpeak(this.val$l, this.val$s);
  }
}
