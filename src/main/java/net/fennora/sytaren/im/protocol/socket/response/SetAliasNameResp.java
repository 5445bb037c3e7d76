package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

/**
 * Answer to setting the own alias in a room. The room and the alias come from the request; the
 * callback gets them with the server's result.
 */
public class SetAliasNameResp extends ResponseEmitterListener {

    public String roomId;
    public String name;

    public SetAliasNameResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "setAliasNameResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        mAction.onSetAliasNameResp(iResult, roomId, name);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onSetAliasNameResp(result, roomId, name);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
