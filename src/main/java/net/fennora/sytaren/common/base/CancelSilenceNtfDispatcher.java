package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Replays a cancel-silence notice. id and name are both Strings, so their order must match
 * onCancelSilenceNtf.
 */
class CancelSilenceNtfDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int val$seconds;
  public final String val$id;
  public final String val$name;

  public CancelSilenceNtfDispatcher(ImCallbackRelay paramOuter, int paramInt, String paramString1, String paramString2)
  {
    paramOuter.dispatcher.super();
    this.val$seconds = paramInt;
    this.val$id = paramString1;
    this.val$name = paramString2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onCancelSilenceNtf(this.val$seconds, this.val$id, this.val$name);
  }
}
