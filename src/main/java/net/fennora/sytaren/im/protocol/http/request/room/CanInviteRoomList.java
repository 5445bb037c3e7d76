/*
 * Asks for the rooms a given user can be invited to, using a fixed path with the user id carried
 * in the JSON body.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/canInviteRoomList
 */
public class CanInviteRoomList extends HttpRequest {

    public String invitedUserId;

    @NonNull
    @Override
    public String getParams() {
        return "room/canInviteRoomList";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws RequestParamsErrorException {
        // The id is checked here rather than in getParams because it belongs to the body; if the
        // check throws RequestParamsErrorException, no JSON is built.
        checkRequestUserId(invitedUserId);
        JSONObject json = null;
        try {
            json = new JSONObject().put("invitedUserId", invitedUserId);
        } catch (JSONException e) {
            // On a JSONException, json stays null and null is returned.
            L.e("IM-HttpRequest", e);
        }

        return json;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }
}
