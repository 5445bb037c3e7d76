package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a room destination change to each callback.
 */
class RoomDestinationChangedDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final IRoom room;
  public final String name;
  public final String startPoint;
  public final String endPoint;
  public final IUser user;

  public RoomDestinationChangedDispatcher(ImCallbackRelay outer, IResult result, IRoom room, String name, String startPoint, String endPoint, IUser user)
  {
    outer.dispatcher.super();
    this.result = result;
    this.room = room;
    this.name = name;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.user = user;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // name, startPoint and endPoint are all Strings. A swapped order compiles but delivers the
    // wrong fields to onRoomDestinationChanged.
    callback.onRoomDestinationChanged(this.result, this.room, this.name, this.startPoint, this.endPoint, this.user);
  }
}
