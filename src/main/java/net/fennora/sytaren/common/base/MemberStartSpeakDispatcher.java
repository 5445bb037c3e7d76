package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Passes the captured user to onMemberStartSpeak on each callback it runs on.
 */
class MemberStartSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IUser val$user;

  public MemberStartSpeakDispatcher(ImCallbackRelay paramOuter, IUser paramIUser)
  {
    paramOuter.dispatcher.super();
    this.val$user = paramIUser;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onMemberStartSpeak(this.val$user);
  }
}
