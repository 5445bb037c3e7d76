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
  public final IResult result;
  public final ITalkieMessage message;

  public TextRespDispatcher(ImCallbackRelay outer, IResult result, ITalkieMessage message)
  {
    outer.dispatcher.super();
    this.result = result;
    this.message = message;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onTextResp(this.result, this.message);
  }
}
