package net.fennora.sytaren.im.protocol.http.response.user.userfollow;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * How many users follow me: the "total" of the reply, 0 when absent or on error.
 */
public class FollowMeCountResp extends HttpResponse {

    public FollowMeCountResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onFollowMeCountResp(iResult, 0);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        int total = 0;
        if (data != null) {
            total = data.optInt("total");
        }
        mCallback.onFollowMeCountResp(iResult, total);
    }
}
