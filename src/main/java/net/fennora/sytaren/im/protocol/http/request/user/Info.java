/*
 * Fetches one user's info, with the user id in the URL path and the room id and struct value in
 * the JSON body. After the reply, the room id, struct and speaking-info flag are copied onto the
 * InfoResp. The flag is never sent to the server and only reaches the response.
 */
package net.fennora.sytaren.im.protocol.http.request.user;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user.InfoResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends HttpRequest {

    public String userId;
    public String roomId;
    public int struct;
    public boolean requestSpeakingInfo;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestUserId(userId);
        return String.format("user/info/%s", userId);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            JSONObject object = new JSONObject();
            // A null roomId is dropped from the body by org.json rather than sent as null. struct
            // is 0 when it was never set.
            object.put("roomId", roomId);
            object.put("struct", struct);
            return object;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    /**
     * Returns 2 in place of the base class's log level.
     */
    @Override
    public int logLevel() {
        return 2;
    }

    @Override
    public void fillResponse(HttpResponse response) {
        InfoResp resp = (InfoResp) response;
        resp.setRoomId(roomId);
        resp.setStruct(struct);
        resp.setRequestSpeakingInfo(requestSpeakingInfo);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public void setRequestSpeakingInfo(boolean requestSpeakingInfo) {
        this.requestSpeakingInfo = requestSpeakingInfo;
    }
}
