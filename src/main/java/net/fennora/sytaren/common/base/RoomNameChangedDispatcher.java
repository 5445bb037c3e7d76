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
  public final IResult result;
  public final IRoom room;
  public final String name;
  public final IUser user;

  public RoomNameChangedDispatcher(ImCallbackRelay outer, IResult result, IRoom room, String name, IUser user)
  {
    outer.dispatcher.super();
    this.result = result;
    this.room = room;
    this.name = name;
    this.user = user;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // Argument order is result, room, name, user, matching onRoomNameChanged. All four are shared
    // by every callback.
    callback.onRoomNameChanged(this.result, this.room, this.name, this.user);
  }
}
