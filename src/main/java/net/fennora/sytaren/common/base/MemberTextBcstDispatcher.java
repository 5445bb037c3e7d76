package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.ITalkieMessage;

/**
 * Broadcasts a member's text message. Every callback receives the same captured message instance.
 */
class MemberTextBcstDispatcher
  extends ImDispatcher.Dispatcher
{
  public final ITalkieMessage message;

  public MemberTextBcstDispatcher(ImCallbackRelay outer, ITalkieMessage message)
  {
    outer.dispatcher.super();
    this.message = message;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onMemberTextBcst(this.message);
  }
}
