package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Passes the captured user to onMemberStartSpeak on each callback it runs on.
 */
class MemberStartSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IUser user;

  public MemberStartSpeakDispatcher(ImCallbackRelay outer, IUser user)
  {
    outer.dispatcher.super();
    this.user = user;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onMemberStartSpeak(this.user);
  }
}
