package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a change-room-name response to each callback.
 */
class ChangeRoomNameRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final String oldText;
  public final String newText;

  public ChangeRoomNameRespDispatcher(ImCallbackRelay outer, IResult result, String oldText, String newText)
  {
    outer.dispatcher.super();
    this.result = result;
    this.oldText = oldText;
    this.newText = newText;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // oldText comes before newText. Both are Strings, so swapping them would still compile.
    callback.onChangeRoomNameResp(this.result, this.oldText, this.newText);
  }
}
