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
  public final IResult val$result;
  public final boolean val$recoverable;

  public SelfOfflineDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, boolean paramBoolean)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$recoverable = paramBoolean;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onSelfOffline(this.val$result, this.val$recoverable);
  }
}
