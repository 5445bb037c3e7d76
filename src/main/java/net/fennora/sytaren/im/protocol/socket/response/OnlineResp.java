/*
 * Handles the reply to going online. The optional "roomDetail" object of the reply is parsed into
 * an IRoom and passed to the callback with the hand flag set earlier through setHand. A null reply
 * object or a missing detail leaves the room null. On a lost connection, the callback still
 * receives the stored flag. Replies are logged as formatted JSON.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public class OnlineResp extends ResponseEmitterListener {

    public boolean hand;

    public OnlineResp(SocketResponseCallback action) {
        super(action);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void LOG(int logLevel, @NonNull String logType, JSONObject object) {
        LogUtil.LOG_FORMAT_JSON(logLevel, "IM-SocketResponse", logType, object);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "onlineResp";
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject object) {
        IRoom room = null;
        // A null reply is accepted here and simply yields no room, while the flag is still
        // reported.
        if (object != null) {
            JSONObject roomDetail = object.optJSONObject("roomDetail");
            room = IMUtil.parseRoom(roomDetail);
        }
        mAction.onOnlineResp(iResult, room, hand);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        // hand is passed on this path too, so callers see the same flag whether or not the socket
        // was connected.
        mAction.onOnlineResp(result, null, hand);
    }

    public void setHand(boolean hand) {
        this.hand = hand;
    }
}
