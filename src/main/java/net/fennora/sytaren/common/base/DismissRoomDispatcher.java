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
  public final IResult val$result;
  public final String val$text;

  public DismissRoomDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, String paramString)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$text = paramString;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onDismissRoom(this.val$result, this.val$text);
  }
}
