package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a member-kicked broadcast. index and n are both ints and must stay in this order.
 */
class MemberKickedBcstDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IUser user;
  public final int index;
  public final int n;

  public MemberKickedBcstDispatcher(ImCallbackRelay outer, IUser user, int index, int n)
  {
    outer.dispatcher.super();
    this.user = user;
    this.index = index;
    this.n = n;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onMemberKickedBcst(this.user, this.index, this.n);
  }
}
