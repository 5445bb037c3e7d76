package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a stop-speak result. The one IResult is shared by every callback it runs on.
 */
class StopSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;

  public StopSpeakDispatcher(ImCallbackRelay paramOuter, IResult paramIResult)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onStopSpeak(this.val$result);
  }
}
