package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Replays a user-info response. Result and user are captured at construction and passed unchanged
 * to onUserInfoResp.
 */
class UserInfoRespDispatcher
  extends ImDispatcher.Dispatcher
{
  public final IResult val$result;
  public final IUser val$user;

  public UserInfoRespDispatcher(ImCallbackRelay paramOuter, IResult paramIResult, IUser paramIUser)
  {
    paramOuter.dispatcher.super();
    this.val$result = paramIResult;
    this.val$user = paramIUser;
  }
  
  @Override
  public final void onCallback(SafeImCallback paramSafeImCallback)
  {
    paramSafeImCallback.onUserInfoResp(this.val$result, this.val$user);
  }
}
