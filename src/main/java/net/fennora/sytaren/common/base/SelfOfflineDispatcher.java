package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a self-offline result. The recoverable flag is captured once and passed unchanged to
 * onSelfOffline.
 */
class SelfOfflineDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final boolean recoverable;

  public SelfOfflineDispatcher(ImCallbackRelay outer, IResult result, boolean recoverable)
  {
    outer.dispatcher.super();
    this.result = result;
    this.recoverable = recoverable;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onSelfOffline(this.result, this.recoverable);
  }
}
