package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Holds a connect-request result and text and hands both to onReqConnect on every callback.
 */
class ReqConnectDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final String val$text;

  public ReqConnectDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, String paramString)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$text = paramString;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onReqConnect(this.val$result, this.val$text);
  }
}
