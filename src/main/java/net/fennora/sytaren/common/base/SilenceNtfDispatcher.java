package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Replays a silence notice. id and name are both Strings, so their order must match onSilenceNtf.
 */
class SilenceNtfDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int val$seconds;
  public final String val$id;
  public final String val$name;

  public SilenceNtfDispatcher(ImCallbackRelay paramOuter, int paramInt, String paramString1, String paramString2)
  {
    paramOuter.dispatcher.super();
    this.val$seconds = paramInt;
    this.val$id = paramString1;
    this.val$name = paramString2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onSilenceNtf(this.val$seconds, this.val$id, this.val$name);
  }
}
