package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Replays a cancel-silence notice. id and name are both Strings, so their order must match
 * onCancelSilenceNtf.
 */
class CancelSilenceNtfDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int seconds;
  public final String id;
  public final String name;

  public CancelSilenceNtfDispatcher(ImCallbackRelay outer, int seconds, String id, String name)
  {
    outer.dispatcher.super();
    this.seconds = seconds;
    this.id = id;
    this.name = name;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onCancelSilenceNtf(this.seconds, this.id, this.name);
  }
}
