package net.fennora.sytaren.common.base;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * The ranking list is forwarded as the same reference, not a copy, and is not checked for null or
 * emptiness.
 */
class ActiveRankingRespDispatcher extends ImDispatcher.Dispatcher {
   public final IResult result;
   public final List ranking;

   public ActiveRankingRespDispatcher(final ImCallbackRelay outer, IResult result, List ranking) {
      outer.dispatcher.super();
      this.result = result;
      this.ranking = ranking;
   }

   @Override
   public final void onCallback(SafeImCallback callback) {
      callback.onActiveRankingResp(this.result, this.ranking);
   }
}
