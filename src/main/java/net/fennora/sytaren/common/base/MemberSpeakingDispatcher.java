package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Replays member audio to each callback.
 */
class MemberSpeakingDispatcher
  extends ImDispatcher.Dispatcher
{
  public final String val$id;
  public final byte[] val$data;
  public final int val$index;
  public final int val$len;

  public MemberSpeakingDispatcher(ImCallbackRelay paramOuter, String paramString, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    paramOuter.dispatcher.super();
    this.val$id = paramString;
    // The array is kept by reference, so writes to it before dispatch show up for every callback.
    this.val$data = paramArrayOfByte;
    this.val$index = paramInt1;
    this.val$len = paramInt2;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onMemberSpeaking(this.val$id, this.val$data, this.val$index, this.val$len);
  }
}
