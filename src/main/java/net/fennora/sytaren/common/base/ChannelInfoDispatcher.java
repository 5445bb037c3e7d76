package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Channel counterpart of the room-info dispatcher. The result, channel and flag are captured once
 * and forwarded in that order.
 */
class ChannelInfoDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final IChannel channel;
   public final boolean flag;

   public ChannelInfoDispatcher(final ImCallbackRelay outer, IResult result, IChannel channel, boolean flag) {
      outer.dispatcher.super();
      this.result = result;
      this.channel = channel;
      this.flag = flag;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onChannelInfo(this.result, this.channel, this.flag);
   }
}
