package net.fennora.sytaren.im.protocol.http.request.user.userfollow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 关注我的人
 * user/followMeList
 */
public class FollowMeList extends HttpRequest {

    @NonNull
    @Override
    public String getParams() {
        return "user/followMeList";
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        // There is no body: the user is the one of the request headers.
        return null;
    }
}
