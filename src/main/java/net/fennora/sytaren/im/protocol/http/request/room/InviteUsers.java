/*
 * Invites users into a room, with the room id in the path and the uid list in the JSON body.
 * fillResponse hands both the room id and the users to InviteUsersResp, so they are available when
 * the response is handled. A JSON error is logged and yields a null body.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.InviteUsersResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/inviteUsers/{roomId}
 * 邀请用户加入组队
 */
public class InviteUsers extends HttpRequest {

    public String roomId;
    // 邀请加入的用户uid列表
    public String[] users;

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        // The cast throws ClassCastException if this request is paired with any response type
        // other than InviteUsersResp.
        InviteUsersResp inviteUsersResp = (InviteUsersResp) HttpResponse;
        inviteUsersResp.setRoomId(roomId);
        inviteUsersResp.setUsers(users);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/inviteUsers/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        try {
            JSONObject json = new JSONObject();
            // With null or no users the method still returns an object, just an empty {} without a
            // "users" key, rather than null.
            if (users != null && users.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < users.length; i++) {
                    jsonArray.put(i, users[i]);
                }
                json.put("users", jsonArray);
            }
            return json;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUsers(String[] users) {
        this.users = users;
    }
}
