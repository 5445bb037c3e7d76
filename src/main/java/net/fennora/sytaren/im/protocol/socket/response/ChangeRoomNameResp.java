/*
 * Reports the outcome of a room rename. The roomId and name stored through the setters are handed
 * back with the server's result, because onResponse ignores the reply object. With no socket
 * connection, both values are passed as null.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

public class ChangeRoomNameResp extends ResponseEmitterListener {

    public String roomId;
    public String name;

    public ChangeRoomNameResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "changeRoomNameResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        // The JSON object is unused, so a reply without any fields still reaches the callback with
        // the stored values.
        mAction.onChangeRoomNameResp(iResult, roomId, name);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onChangeRoomNameResp(result, null, null);
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
