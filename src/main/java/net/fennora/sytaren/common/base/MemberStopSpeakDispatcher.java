package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Carries no data. It only signals onMemberStopSpeak on each callback.
 */
class MemberStopSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public MemberStopSpeakDispatcher(ImCallbackRelay outer)
  {
    outer.dispatcher.super();
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onMemberStopSpeak();
  }
}
