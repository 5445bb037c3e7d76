/*
 * Routes the reply to a mute or unmute request to the matching callback. The caller sets roomId,
 * userId, time and actions beforehand, and the response body is never read. These fields, plus
 * iResult, are all that reach the receiver.
 */
package net.fennora.sytaren.im.protocol.http.response.room_management;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * 禁言
 */
public class SilencedResp extends HttpResponse {

    public String roomId;
    public String userId;
    /**
     * Chooses the callback by comparing against "add" or "remove" while ignoring case, so "ADD"
     * also counts as mute; any other value, including null, sends no callback at all.
     */
    public String actions;
    /**
     * Passed unchanged to both callbacks; this class never reads or converts it.
     */
    public float time;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public SilencedResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        if ("add".equalsIgnoreCase(actions)){
            mCallback.onHttpRoomManagementSilencedResp(iResult,roomId,userId,time);
            return;
        }
        if ("remove".equalsIgnoreCase(actions)){
            mCallback.onHttpRoomManagementCancelSilencedResp(iResult, roomId, userId, time);
        }
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        if ("add".equalsIgnoreCase(actions)){
            mCallback.onHttpRoomManagementSilencedResp(iResult,roomId,userId,time);
            return;
        }
        if ("remove".equalsIgnoreCase(actions)){
            mCallback.onHttpRoomManagementCancelSilencedResp(iResult, roomId, userId, time);
        }
    }
}
