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
  public final IResult result;
  public final IChannel channel;
  public final int index;

  public JoinChannelRespDispatcher(ImCallbackRelay outer, IResult result, IChannel channel, int index)
  {
    outer.dispatcher.super();
    this.result = result;
    this.channel = channel;
    this.index = index;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    // Arguments keep the order result, channel, index. Every callback gets the same captured
    // values.
    callback.onJoinChannelResp(this.result, this.channel, this.index);
  }
}
