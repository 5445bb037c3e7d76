package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;

/**
 * Replays a picture-send result and message. Every callback gets the same ITalkieMessage instance.
 */
class PicRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final ITalkieMessage val$message;

  public PicRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, ITalkieMessage paramITalkieMessage)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$message = paramITalkieMessage;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onPicResp(this.val$result, this.val$message);
  }
}
