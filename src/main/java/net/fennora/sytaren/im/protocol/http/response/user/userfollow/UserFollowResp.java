/*
 * Reports the outcome of a follow request, passing the caller-set user id back with the result.
 * The reply body is not read, so error and success give the callback the same arguments apart from
 * iResult.
 */
package net.fennora.sytaren.im.protocol.http.response.user.userfollow;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUserFollow;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

public class UserFollowResp extends HttpResponse {

    public String userId;

    public UserFollowResp(HttpResponseCallback callback) {
        super(callback);
    }

    /**
     * Must be called before the reply arrives; otherwise the callback receives a null id.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserFollowResp(iResult, userId);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        IUserFollow userFollow = new IUserFollow();
        userFollow.setId(userId);
        mCallback.onHttpUserFollowResp(iResult, userId);
    }
}
