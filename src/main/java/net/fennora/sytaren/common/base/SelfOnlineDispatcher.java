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
  public final IResult val$result;
  public final IRoom val$room;
  public final int val$onlineNumber;

  public SelfOnlineDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IRoom paramIRoom, int paramInt)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$room = paramIRoom;
    this.val$onlineNumber = paramInt;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // a callback that handles onSelfOnLine itself skips onSelfOnline
    if (paramSafeImCallback.onSelfOnLine(this.val$result, this.val$room, this.val$onlineNumber)) {
      return;
    }
    // Reached only when onSelfOnLine returns false. Both methods receive the identical result,
    // room and onlineNumber.
    paramSafeImCallback.onSelfOnline(this.val$result, this.val$room, this.val$onlineNumber);
  }
}
