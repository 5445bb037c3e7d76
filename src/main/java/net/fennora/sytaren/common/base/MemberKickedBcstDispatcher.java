package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a member-kicked broadcast. index and n are both ints and must stay in this order.
 */
class MemberKickedBcstDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IUser val$user;
  public final int val$index;
  public final int val$n;

  public MemberKickedBcstDispatcher(ImCallbackRelay paramOuter, IUser paramIUser, int paramInt1, int paramInt2)
  {
    paramOuter.dispatcher.super();
    this.val$user = paramIUser;
    this.val$index = paramInt1;
    this.val$n = paramInt2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onMemberKickedBcst(this.val$user, this.val$index, this.val$n);
  }
}
