package net.fennora.sytaren.im.protocol.http.response.user.userfollow;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUserFollow;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IChannelUtils;

import org.json.JSONObject;

/**
 * Users I follow, from the "list" array of the reply.
 */
public class MeFollowListResp extends HttpResponse {

    public MeFollowListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onMeFollowResp(iResult, null);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        // Never null here: parseFollowList gives an empty list for missing data.
        List<IUserFollow> list = IChannelUtils.parseFollowList(data);
        mCallback.onMeFollowResp(iResult, list);
    }
}
