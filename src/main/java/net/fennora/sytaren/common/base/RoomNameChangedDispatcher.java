package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a room-name change to each callback.
 */
class RoomNameChangedDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final IRoom val$room;
  public final String val$name;
  public final IUser val$user;

  public RoomNameChangedDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IRoom paramIRoom, String paramString, IUser paramIUser)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$room = paramIRoom;
    this.val$name = paramString;
    this.val$user = paramIUser;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // Argument order is result, room, name, user, matching onRoomNameChanged. All four are shared
    // by every callback.
    paramSafeImCallback.onRoomNameChanged(this.val$result, this.val$room, this.val$name, this.val$user);
  }
}
