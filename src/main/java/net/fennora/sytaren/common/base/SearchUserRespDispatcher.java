package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.Pagination;

class SearchUserRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final Pagination pagination;
   public final List users;

   /**
    * Users come first in the constructor, yet the callback gets result, pagination, users. The
    * room user-list reply orders its last two the other way.
    */
   public SearchUserRespDispatcher(List users, final ImCallbackRelay outer, IResult result, Pagination pagination) {
      outer.dispatcher.super();
      this.result = result;
      this.pagination = pagination;
      this.users = users;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onSearchUserResp(this.result, this.pagination, this.users);
   }
}
