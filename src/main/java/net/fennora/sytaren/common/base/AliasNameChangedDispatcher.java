package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Alias-change notice. The user is the whole payload and is passed through as given.
 */
class AliasNameChangedDispatcher extends ImDispatcher.Dispatcher {
   public final IUser user;

   public AliasNameChangedDispatcher(final ImCallbackRelay outer, IUser user) {
      outer.dispatcher.super();
      this.user = user;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onAliasNameChanged(this.user);
   }
}
