/*
 * Delivers the reply to a destination change for a room. The reply body is not read. roomId,
 * location, name and district are stored through the setters before the reply arrives, then passed
 * back to the callback with the result. Without a connection, the callback receives the result
 * with all four values null.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;

import org.json.JSONObject;

public class ChangeDestinationResp extends ResponseEmitterListener {

    /**
     * These values come from the request side and are not parsed from the server reply.
     */
    public String roomId;
    public String location;
    public String name;
    public String district;

    public ChangeDestinationResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "changeDestinationResp";
    }

    @Override
    public void onResponse(IResult iResult, JSONObject object) {
        mAction.onChangeDestinationResp(iResult, roomId, location, name, district);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onChangeDestinationResp(result, null, null, null, null);
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
