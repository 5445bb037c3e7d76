/*
 * Relays the outcome of a leave-room HTTP request without reading the reply body.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

public class LeaveResp extends HttpResponse {

    public String roomId;

    public LeaveResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, JSONObject data) {
        // The roomId set before the request is echoed on success. On error, null is reported in
        // its place.
        mCallback.onHttpRoomLeaveResp(result, roomId);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomLeaveResp(result, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
