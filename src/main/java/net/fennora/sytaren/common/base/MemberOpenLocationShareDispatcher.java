package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Open-share counterpart of the close-share dispatcher. It carries just the user, forwarded
 * unchanged.
 */
class MemberOpenLocationShareDispatcher extends ImDispatcher.Dispatcher {
   public final IUser user;

   public MemberOpenLocationShareDispatcher(final ImCallbackRelay outer, IUser user) {
      outer.dispatcher.super();
      this.user = user;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onMemberOpenLocationShare(this.user);
   }
}
