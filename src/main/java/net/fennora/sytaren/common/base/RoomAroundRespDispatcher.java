package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;

/**
 * Replays a room-around result and info to each callback it is run with.
 */
class RoomAroundRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final IRoomAroundInfo val$info;

  public RoomAroundRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IRoomAroundInfo paramIRoomAroundInfo)
  {
    // Dispatcher is an inner class, so it is built on the outer ImDispatcher instance.
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$info = paramIRoomAroundInfo;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onRoomAroundResp(this.val$result, this.val$info);
  }
}
