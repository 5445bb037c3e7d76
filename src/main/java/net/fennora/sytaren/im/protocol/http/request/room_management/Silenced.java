/*
 * Builds a request that adds or removes a silence on one user in a room. The room id goes in the
 * path, and the action, user id and time go in the JSON body. After the reply, the same four
 * values are copied onto the SilencedResp, so the response holds what was asked for.
 */
package net.fennora.sytaren.im.protocol.http.request.room_management;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room_management.SilencedResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Silenced extends HttpRequest {

    public String roomId;
    public String actions;
    public String userId;
    public float time;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("roomManagement/silenced/%s", roomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
        SilencedResp resp = (SilencedResp) response;
        resp.setRoomId(roomId);
        resp.setActions(actions);
        resp.setUserId(userId);
        resp.setTime(time);
    }

    @Override
    public @Nullable JSONObject getRequestJson() throws RequestParamsErrorException {
        // Only the exact strings add and remove pass; null, empty or any other value throws before
        // any JSON is built.
        if (TextUtils.isEmpty(actions)
                || !("add".equals(actions) || "remove".equals(actions))) {
            throw new RequestParamsErrorException(String.format("%s request error actions:%s", getTag(), actions));
        }
        try {
            JSONObject body = new JSONObject();
            body.put("actions", actions);
            // A null userId is dropped from the body by org.json rather than written as null.
            body.put("userId", userId);
            body.put("time", time);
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

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
