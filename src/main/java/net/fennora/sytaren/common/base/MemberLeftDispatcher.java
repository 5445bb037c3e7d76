package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a member-left event to each callback.
 */
class MemberLeftDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IUser user;
  public final int index;
  public final int n;
  public final IRoom room;

  public MemberLeftDispatcher(ImCallbackRelay outer, IUser user, int index, int n, IRoom room)
  {
    outer.dispatcher.super();
    this.user = user;
    this.index = index;
    this.n = n;
    this.room = room;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // index and n are both ints, so keep this order to match onMemberLeft. A swap would compile.
    callback.onMemberLeft(this.user, this.index, this.n, this.room);
  }
}
