package net.fennora.sytaren.im.protocol.http.response.user.userfollow;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * How many users I follow: the "total" of the reply, 0 when absent or on error.
 */
public class MeFollowCountResp extends HttpResponse {

    public MeFollowCountResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onMeFollowCountResp(iResult, 0);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        int total = 0;
        if (data != null) {
            total = data.optInt("total");
        }
        mCallback.onMeFollowCountResp(iResult, total);
    }
}
