/*
 * Reports the outcome of kicking a user from a room. The caller must set the room and user ids
 * before the reply arrives, because the response body is ignored and these fields are all the
 * callback gets back.
 */
package net.fennora.sytaren.im.protocol.http.response.room_management;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * 踢人
 */
public class KickUserResp extends HttpResponse {

    public String roomId;
    public String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public KickUserResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        // Error and success use the same callback with the same arguments, so only iResult tells
        // them apart.
        mCallback.onHttpRoomManagementKickUserResp(iResult,roomId,userId);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        mCallback.onHttpRoomManagementKickUserResp(iResult,roomId,userId);
    }
}
