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
  public final IResult val$result;
  public final IRoom val$room;

  public CreateRoomDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IRoom paramIRoom)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$room = paramIRoom;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onCreateRoom(this.val$result, this.val$room);
  }
}
