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
  public final IResult val$result;
  public final IRoom val$room;
  public final String val$name;
  public final String val$startPoint;
  public final String val$endPoint;
  public final IUser val$user;

  public RoomDestinationChangedDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IRoom paramIRoom, String paramString1, String paramString2, String paramString3, IUser paramIUser)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$room = paramIRoom;
    this.val$name = paramString1;
    this.val$startPoint = paramString2;
    this.val$endPoint = paramString3;
    this.val$user = paramIUser;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // name, startPoint and endPoint are all Strings. A swapped order compiles but delivers the
    // wrong fields to onRoomDestinationChanged.
    paramSafeImCallback.onRoomDestinationChanged(this.val$result, this.val$room, this.val$name, this.val$startPoint, this.val$endPoint, this.val$user);
  }
}
