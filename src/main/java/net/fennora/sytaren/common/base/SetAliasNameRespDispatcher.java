package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Alias-set reply. The user id and alias travel with the result, so the callback can tell which
 * entry it concerns.
 */
class SetAliasNameRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final String userId;
   public final String aliasName;

   public SetAliasNameRespDispatcher(final ImCallbackRelay outer, IResult result, String userId, String aliasName) {
      outer.dispatcher.super();
      this.result = result;
      this.userId = userId;
      this.aliasName = aliasName;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSetAliasNameResp(this.result, this.userId, this.aliasName);
   }
}
