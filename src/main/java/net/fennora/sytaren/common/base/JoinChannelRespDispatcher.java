package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Replays a join-channel response to each callback.
 */
class JoinChannelRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final IChannel val$channel;
  public final int val$index;

  public JoinChannelRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IChannel paramIChannel, int paramInt)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$channel = paramIChannel;
    this.val$index = paramInt;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    // Arguments keep the order result, channel, index. Every callback gets the same captured
    // values.
    paramSafeImCallback.onJoinChannelResp(this.val$result, this.val$channel, this.val$index);
  }
}
