/*
 * Splits an invite-users HTTP reply into the ids listed under success and a failure group read
 * from fail. It reports both next to the roomId and the requested user ids, which are set before
 * the request.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteUsersResp extends HttpResponse {

    public String roomId;
    public String[] users;

    public InviteUsersResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        List<String> usersIdList = null;
        IFailureGroup failureUsers = null;
        if (data != null) {
            JSONArray idArray = data.optJSONArray("success");
            usersIdList = IMUtil.parseStringJsonArray(idArray);
            failureUsers = IMUtil.parseFailureGroup(data.optJSONObject("fail"));
        }
        // users is the requested array as given to setUsers, and it is reported next to the ids
        // that succeeded according to the reply.
        mCallback.onHttpRoomInviteUsersResp(result, roomId, users, usersIdList, failureUsers);
    }

    @Override
    public void onError(IResult result) {
        // On error, roomId and users are also reported as null, whereas onResponse echoes them.
        mCallback.onHttpRoomInviteUsersResp(result, null, null, null, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUsers(String[] users) {
        this.users = users;
    }
}
