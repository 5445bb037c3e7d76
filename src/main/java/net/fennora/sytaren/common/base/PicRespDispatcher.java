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
  public final IResult result;
  public final ITalkieMessage message;

  public PicRespDispatcher(ImCallbackRelay outer, IResult result, ITalkieMessage message)
  {
    outer.dispatcher.super();
    this.result = result;
    this.message = message;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onPicResp(this.result, this.message);
  }
}
