package net.fennora.sytaren.im.protocol.http.request.user.userfollow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user.userfollow.UserUnFollowResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消关注
 * user/unFollow
 */
public class UserUnFollow extends HttpRequest {

    public String fromId;
    public String toId;

    @NonNull
    @Override
    public String getParams() {
        return "user/unFollow";
    }

    @Override
    public void fillResponse(HttpResponse response) {
        // The response reports the user that was (un)followed.
        UserUnFollowResp resp = (UserUnFollowResp) response;
        resp.setUserId(toId);
    }

    @Override
    public @Nullable JSONObject getRequestJson() throws RequestParamsErrorException {
        checkRequestParams("fromId", fromId);
        checkRequestParams("toId", toId);
        try {
            JSONObject json = new JSONObject();
            json.put("fromId", fromId);
            json.put("toId", toId);
            return json;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
