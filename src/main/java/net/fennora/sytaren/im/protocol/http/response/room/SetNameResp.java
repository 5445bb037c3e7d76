/*
 * Reports a room-rename HTTP request by echoing the roomId and name stored before sending, without
 * reading the reply body.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

public class SetNameResp extends HttpResponse {

    public String roomId;
    public String name;

    public SetNameResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, JSONObject data) {
        mCallback.onHttpRoomSetNameResp(result, roomId, name);
    }

    @Override
    public void onError(IResult result) {
        // On error roomId is kept and name is null, so the failure report still identifies the
        // room.
        mCallback.onHttpRoomSetNameResp(result, roomId, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
