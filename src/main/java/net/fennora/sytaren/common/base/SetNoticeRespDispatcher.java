package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Notice-set reply that echoes the room id, notice text and int type. The type value is forwarded
 * untranslated and unchecked.
 */
class SetNoticeRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String roomId;
   public final String notice;
   public final int type;

   public SetNoticeRespDispatcher(final ImCallbackRelay outer, IResult result, String roomId, String notice, int type) {
      outer.dispatcher.super();
      this.result = result;
      this.roomId = roomId;
      this.notice = notice;
      this.type = type;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSetNoticeResp(this.result, this.roomId, this.notice, this.type);
   }
}
