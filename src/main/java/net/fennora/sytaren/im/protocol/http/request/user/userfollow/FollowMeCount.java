package net.fennora.sytaren.im.protocol.http.request.user.userfollow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 关注我的人数
 * user/followMeCount
 */
public class FollowMeCount extends HttpRequest {

    @NonNull
    @Override
    public String getParams() {
        return "user/followMeCount";
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        // There is no body: the user is the one of the request headers.
        return null;
    }
}
