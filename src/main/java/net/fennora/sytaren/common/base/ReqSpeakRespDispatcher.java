package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a speak-request response built from eight captured values.
 */
class ReqSpeakRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final int val$speakerId;
  public final boolean val$flag;
  public final String val$roomId;
  public final String val$token;
  public final int val$port;
  public final int val$mode;
  public final int val$priority;

  public ReqSpeakRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, int paramInt1, boolean paramBoolean, String paramString1, String paramString2, int paramInt2, int paramInt3, int paramInt4)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$speakerId = paramInt1;
    this.val$flag = paramBoolean;
    this.val$roomId = paramString1;
    this.val$token = paramString2;
    this.val$port = paramInt2;
    this.val$mode = paramInt3;
    this.val$priority = paramInt4;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // Order must match onReqSpeakResp. speakerId, port, mode and priority are all ints, so a swap
    // would compile silently.
    paramSafeImCallback.onReqSpeakResp(this.val$result, this.val$speakerId, this.val$flag, this.val$roomId, this.val$token, this.val$port, this.val$mode, this.val$priority);
  }
}
