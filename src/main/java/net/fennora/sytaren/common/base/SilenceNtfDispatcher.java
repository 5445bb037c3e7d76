package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Replays a silence notice. id and name are both Strings, so their order must match onSilenceNtf.
 */
class SilenceNtfDispatcher
  extends ImDispatcher.Dispatcher
{
  public final int seconds;
  public final String id;
  public final String name;

  public SilenceNtfDispatcher(ImCallbackRelay outer, int seconds, String id, String name)
  {
    outer.dispatcher.super();
    this.seconds = seconds;
    this.id = id;
    this.name = name;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onSilenceNtf(this.seconds, this.id, this.name);
  }
}
