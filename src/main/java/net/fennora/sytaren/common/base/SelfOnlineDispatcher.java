package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Replays the self-online event through up to two callback methods.
 */
class SelfOnlineDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult result;
  public final IRoom room;
  public final int onlineNumber;

  public SelfOnlineDispatcher(ImCallbackRelay outer, IResult result, IRoom room, int onlineNumber)
  {
    outer.dispatcher.super();
    this.result = result;
    this.room = room;
    this.onlineNumber = onlineNumber;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // a callback that handles onSelfOnLine itself skips onSelfOnline
    if (callback.onSelfOnLine(this.result, this.room, this.onlineNumber)) {
      return;
    }
    // Reached only when onSelfOnLine returns false. Both methods receive the identical result,
    // room and onlineNumber.
    callback.onSelfOnline(this.result, this.room, this.onlineNumber);
  }
}
