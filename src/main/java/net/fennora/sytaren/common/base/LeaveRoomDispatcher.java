package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a leave-room result to each callback.
 */
class LeaveRoomDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final String val$roomId;
  public final String val$userId;

  public LeaveRoomDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, String paramString1, String paramString2)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$roomId = paramString1;
    this.val$userId = paramString2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // roomId and userId are both Strings, so swapping them still compiles. Keep this order.
    paramSafeImCallback.onLeaveRoom(this.val$result, this.val$roomId, this.val$userId);
  }
}
