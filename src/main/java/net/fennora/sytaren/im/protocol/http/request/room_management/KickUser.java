/*
 * Builds a room management request that adds or removes a list of users for a room. The room id
 * goes in the path, and the action and users go in the JSON body. Set the action with setActionAdd
 * or setActionRemove and the users with setData before the body is built. After the reply, the
 * room id and the first user are copied onto the KickUserResp.
 */
package net.fennora.sytaren.im.protocol.http.request.room_management;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room_management.KickUserResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KickUser extends HttpRequest {

    public String roomId;
    public String actions;
    public String[] users;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("roomManagement/kickUser/%s", roomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
        KickUserResp resp = (KickUserResp) response;
        resp.setRoomId(roomId);
        // Only users[0] is passed on; a null or empty array gives a null user id.
        resp.setUserId(users != null && users.length >= 1 ? users[0] : null);
    }

    @Override
    public @Nullable JSONObject getRequestJson() throws RequestParamsErrorException {
        // The exception is thrown only when actions is null or empty, because an empty value also
        // fails both equality tests; any other non-empty string passes.
        if (TextUtils.isEmpty(actions)
                && !"add".equals(actions) && !"remove".equals(actions)) {
            throw new RequestParamsErrorException(String.format("%s request error actions:%s", getTag(), actions));
        }
        try {
            JSONObject body = new JSONObject();
            body.put("actions", actions);
            // With no users the data key is left out. Otherwise each user becomes an object with a
            // user key at the same index, so [a, b] gives [{user:a},{user:b}].
            if (users != null && users.length > 0) {
                JSONArray array = new JSONArray();
                for(int i = 0; i < users.length; i++) {
                    array.put(i, new JSONObject().put("user", users[i]));
                }
                body.put("data", array);
            }
            return body;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setActionAdd() {
        this.actions = "add";
    }

    public void setActionRemove() {
        this.actions = "remove";
    }

    public void setData(String[] users) {
        this.users = users;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
