package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Notice broadcast with no result field. The long time is forwarded exactly as received, with no
 * unit conversion.
 */
class PublishNoticeBcstDispatcher extends ImDispatcher.Dispatcher {
   public final String roomId;
   public final String content;
   public final int type;
   public final long time;

   public PublishNoticeBcstDispatcher(final ImCallbackRelay outer, String roomId, String content, int type, long time) {
      outer.dispatcher.super();
      this.roomId = roomId;
      this.content = content;
      this.type = type;
      this.time = time;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onPublishNoticeBcst(this.roomId, this.content, this.type, this.time);
   }
}
