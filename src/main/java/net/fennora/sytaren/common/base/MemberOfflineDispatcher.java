package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a member-offline event to each callback.
 */
class MemberOfflineDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IUser val$user;
  public final int val$index;
  public final int val$n;
  public final IRoom val$room;

  public MemberOfflineDispatcher(ImCallbackRelay paramOuter, IUser paramIUser, int paramInt1, int paramInt2, IRoom paramIRoom)
  {
    paramOuter.dispatcher.super();
    this.val$user = paramIUser;
    this.val$index = paramInt1;
    this.val$n = paramInt2;
    this.val$room = paramIRoom;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // index and n are both ints, so keep this order to match onMemberOffline. A swap would
    // compile.
    paramSafeImCallback.onMemberOffline(this.val$user, this.val$index, this.val$n, this.val$room);
  }
}
