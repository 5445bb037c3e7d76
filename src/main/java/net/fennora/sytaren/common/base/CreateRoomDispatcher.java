package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Replays a create-room result and room. The same IRoom instance reaches every callback.
 */
class CreateRoomDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final IRoom room;

  public CreateRoomDispatcher(ImCallbackRelay outer, IResult result, IRoom room)
  {
    outer.dispatcher.super();
    this.result = result;
    this.room = room;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onCreateRoom(this.result, this.room);
  }
}
