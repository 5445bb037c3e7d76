package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Carries no data. It only signals onMemberStopSpeak on each callback.
 */
class MemberStopSpeakDispatcher
  extends ImDispatcher.Dispatcher
{
  public MemberStopSpeakDispatcher(ImCallbackRelay paramOuter)
  {
    paramOuter.dispatcher.super();
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onMemberStopSpeak();
  }
}
