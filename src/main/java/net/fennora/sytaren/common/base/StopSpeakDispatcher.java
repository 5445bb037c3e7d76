package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a stop-speak result. The one IResult is shared by every callback it runs on.
 */
class StopSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;

  public StopSpeakDispatcher(ImCallbackRelay outer, IResult result)
  {
    outer.dispatcher.super();
    this.result = result;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onStopSpeak(this.result);
  }
}
