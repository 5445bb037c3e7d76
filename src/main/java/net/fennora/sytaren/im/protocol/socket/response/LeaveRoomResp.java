/*
 * Reports the outcome of leaving a room. The room id is taken from the reply when present,
 * otherwise from the value stored through setRoomId, so the callback gets an id even if the server
 * omits it. Without a connection, it gets null.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONObject;

public class LeaveRoomResp extends ResponseEmitterListener {

    public String roomId;

    public LeaveRoomResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "leaveRoomResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        // This local shadows the field, which is why the fallback below reads this.roomId.
        String roomId = IMUtil.parseString(object, "roomId");
        // TextUtils.isEmpty treats both null and "" as missing, so a reply with roomId "" also
        // falls back to the stored field.
        if (TextUtils.isEmpty(roomId)) {
            roomId = this.roomId;
        }
        mAction.onLeaveRoomResp(iResult, roomId);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onLeaveRoomResp(result, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
