package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Replays member audio to each callback.
 */
class MemberSpeakingDispatcher
  extends ImDispatcher.Dispatcher
{
  public final String id;
  public final byte[] data;
  public final int index;
  public final int len;

  public MemberSpeakingDispatcher(ImCallbackRelay outer, String id, byte[] data, int index, int len)
  {
    outer.dispatcher.super();
    this.id = id;
    // The array is kept by reference, so writes to it before dispatch show up for every callback.
    this.data = data;
    this.index = index;
    this.len = len;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onMemberSpeaking(this.id, this.data, this.index, this.len);
  }
}
