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
  public final IResult result;
  public final IRoomAroundInfo info;

  public RoomAroundRespDispatcher(ImCallbackRelay outer, IResult result, IRoomAroundInfo info)
  {
    // Dispatcher is an inner class, so it is built on the outer ImDispatcher instance.
    outer.dispatcher.super();
    this.result = result;
    this.info = info;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onRoomAroundResp(this.result, this.info);
  }
}
