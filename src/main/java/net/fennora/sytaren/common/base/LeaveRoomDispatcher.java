package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a leave-room result to each callback.
 */
class LeaveRoomDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final String roomId;
  public final String userId;

  public LeaveRoomDispatcher(ImCallbackRelay outer, IResult result, String roomId, String userId)
  {
    outer.dispatcher.super();
    this.result = result;
    this.roomId = roomId;
    this.userId = userId;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // roomId and userId are both Strings, so swapping them still compiles. Keep this order.
    callback.onLeaveRoom(this.result, this.roomId, this.userId);
  }
}
