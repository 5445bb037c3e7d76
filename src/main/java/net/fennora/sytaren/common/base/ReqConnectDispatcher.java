package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Holds a connect-request result and text and hands both to onReqConnect on every callback.
 */
class ReqConnectDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final String text;

  public ReqConnectDispatcher(ImCallbackRelay outer, IResult result, String text)
  {
    outer.dispatcher.super();
    this.result = result;
    this.text = text;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onReqConnect(this.result, this.text);
  }
}
