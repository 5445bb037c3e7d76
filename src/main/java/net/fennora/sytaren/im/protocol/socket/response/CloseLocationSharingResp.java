/*
 * Passes the result of turning off location sharing to the callback, along with the roomId stored
 * earlier through setRoomId. The reply body is not read, and on a missing connection roomId is
 * reported as null.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

public class CloseLocationSharingResp extends ResponseEmitterListener {
    public String roomId;

    public CloseLocationSharingResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "closeLocationSharingResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        // roomId is whatever setRoomId last stored, or null if it was never called.
        mAction.onCloseLocationSharingResp(iResult, roomId);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onCloseLocationSharingResp(result, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
