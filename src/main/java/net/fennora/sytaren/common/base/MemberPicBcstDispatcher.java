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
  public final ITalkieMessage message;

  public MemberPicBcstDispatcher(ImCallbackRelay outer, ITalkieMessage message)
  {
    outer.dispatcher.super();
    this.message = message;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onMemberPicBcst(this.message);
  }
}
