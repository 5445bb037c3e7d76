package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a dismiss-room result with its text. Both are captured once and passed unchanged each
 * time.
 */
class DismissRoomDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final String text;

  public DismissRoomDispatcher(ImCallbackRelay outer, IResult result, String text)
  {
    outer.dispatcher.super();
    this.result = result;
    this.text = text;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onDismissRoom(this.result, this.text);
  }
}
