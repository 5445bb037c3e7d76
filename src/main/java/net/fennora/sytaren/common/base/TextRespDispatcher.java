package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;

/**
 * Replays a text-send result and its message. Each callback receives the same ITalkieMessage
 * instance.
 */
class TextRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final ITalkieMessage val$message;

  public TextRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, ITalkieMessage paramITalkieMessage)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$message = paramITalkieMessage;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onTextResp(this.val$result, this.val$message);
  }
}
