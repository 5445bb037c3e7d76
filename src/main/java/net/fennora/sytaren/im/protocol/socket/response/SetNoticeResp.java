/*
 * Reports the outcome of setting a room notice. roomId, content and type are stored through the
 * setters and returned with the result, since the reply object is not read. Without a connection,
 * the strings are null and type is -1.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

public class SetNoticeResp extends ResponseEmitterListener {

    public String roomId;
    public String content;
    /**
     * A plain int, so it is 0 until setType is called.
     */
    public int type;

    public SetNoticeResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "setNoticeResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        mAction.onSetNoticeResp(iResult, roomId, content, type);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        // Since an int cannot be null, -1 marks the type in the no-connection case.
        mAction.onSetNoticeResp(result, null, null, -1);
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
