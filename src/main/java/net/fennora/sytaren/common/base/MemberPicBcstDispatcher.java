package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.ITalkieMessage;

/**
 * Broadcasts a member's picture message. Every callback receives the same captured message
 * instance.
 */
class MemberPicBcstDispatcher
  extends ImDispatcher.Dispatcher
{
  public final ITalkieMessage val$message;

  public MemberPicBcstDispatcher(ImCallbackRelay paramOuter, ITalkieMessage paramITalkieMessage)
  {
    paramOuter.dispatcher.super();
    this.val$message = paramITalkieMessage;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onMemberPicBcst(this.val$message);
  }
}
