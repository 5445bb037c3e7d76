package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Forwards the close-location-share event for one member. The user is the only payload.
 */
class MemberCloseLocationShareDispatcher extends ImDispatcher.Dispatcher {
   public final IUser user;

   public MemberCloseLocationShareDispatcher(final ImCallbackRelay outer, IUser user) {
      outer.dispatcher.super();
      this.user = user;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onMemberCloseLocationShare(this.user);
   }
}
