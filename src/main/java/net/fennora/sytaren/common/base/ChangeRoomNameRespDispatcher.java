package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a change-room-name response to each callback.
 */
class ChangeRoomNameRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final String val$oldText;
  public final String val$newTest;

  public ChangeRoomNameRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, String paramString1, String paramString2)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$oldText = paramString1;
    this.val$newTest = paramString2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // oldText comes before newTest. Both are Strings, so swapping them would still compile.
    paramSafeImCallback.onChangeRoomNameResp(this.val$result, this.val$oldText, this.val$newTest);
  }
}
