package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a speak-request response built from eight captured values.
 */
class ReqSpeakRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final int speakerId;
  public final boolean flag;
  public final String roomId;
  public final String token;
  public final int port;
  public final int mode;
  public final int priority;

  public ReqSpeakRespDispatcher(ImCallbackRelay outer, IResult result, int speakerId, boolean flag, String roomId, String token, int port, int mode, int priority)
  {
    outer.dispatcher.super();
    this.result = result;
    this.speakerId = speakerId;
    this.flag = flag;
    this.roomId = roomId;
    this.token = token;
    this.port = port;
    this.mode = mode;
    this.priority = priority;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // Order must match onReqSpeakResp. speakerId, port, mode and priority are all ints, so a swap
    // would compile silently.
    callback.onReqSpeakResp(this.result, this.speakerId, this.flag, this.roomId, this.token, this.port, this.mode, this.priority);
  }
}
