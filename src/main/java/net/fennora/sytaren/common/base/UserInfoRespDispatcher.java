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
  public final IResult result;
  public final IUser user;

  public UserInfoRespDispatcher(ImCallbackRelay outer, IResult result, IUser user)
  {
    outer.dispatcher.super();
    this.result = result;
    this.user = user;
  }
  
  @Override
  public final void onCallback(SafeImCallback callback)
  {
    callback.onUserInfoResp(this.result, this.user);
  }
}
