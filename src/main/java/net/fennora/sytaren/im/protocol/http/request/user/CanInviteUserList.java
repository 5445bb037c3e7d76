/*
 * Requests the list of users who can be invited, using two room ids. queryRoomId goes into the URL
 * path and is copied onto the CanInviteUserListResp. currentRoomId is sent in the body as
 * inviteToRoomCode. Each is checked by checkRequestParams, the first when the path is built and
 * the second when the body is built, so both must be set.
 */
package net.fennora.sytaren.im.protocol.http.request.user;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user.CanInviteUserListResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class CanInviteUserList extends HttpRequest {

    public String queryRoomId;
    public String currentRoomId;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestParams("queryRoomId", queryRoomId);
        return String.format("user/canInviteUserList/%s", queryRoomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
        CanInviteUserListResp resp = (CanInviteUserListResp) response;
        resp.setQueryRoomId(queryRoomId);
    }

    @Override
    public @Nullable JSONObject getRequestJson() throws RequestParamsErrorException {
        // Checked here rather than in getParams because this value appears only in the body.
        checkRequestParams("currentRoomId", currentRoomId);
        try {
            JSONObject json = new JSONObject();
            json.put("inviteToRoomCode", currentRoomId);
            return json;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setQueryRoomId(String queryRoomId) {
        this.queryRoomId = queryRoomId;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }
}
