/*
 * Sends a room's new destination: setters fill roomId, location, name and district, getRequestJson
 * requires a location, and fillResponse copies all four values into the ChangeDestinationResp
 * listener so the reply side sees what was requested.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.ChangeDestinationResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改变目的地
 */
public class ChangeDestination extends SocketRequest {

    public String roomId;

    public String location;

    public String name;

    public String district;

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

    public ChangeDestination(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // The cast expects a ChangeDestinationResp; values are copied as set, including nulls.
        ChangeDestinationResp response = (ChangeDestinationResp) responseEmitterListener;
        response.setRoomId(roomId);
        response.setLocation(location);
        response.setName(name);
        response.setDistrict(district);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "changeDestination";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {

        // Only location is required; null or empty throws before any JSON is built.
        if (TextUtils.isEmpty(location)) {
            throw new NoEmitException("location is null") ;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("location",location);
            // name and district are put even when null; org.json's put removes the key for a null
            // value, so they are then simply absent from the new object.
            object.put("name", name);
            object.put("district",district);
            // roomId is optional; an empty string is not sent.
            if (!TextUtils.isEmpty(roomId)){
                object.put("roomId" , roomId);
            }
            return object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }
}
