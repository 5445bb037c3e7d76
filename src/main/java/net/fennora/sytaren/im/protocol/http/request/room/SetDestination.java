/*
 * Sets a room's destination. The room id goes into the path, and the location, name and district
 * go into a JSON body under the keys loc, name and area. fillResponse copies all four values into
 * SetDestinationResp.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.SetDestinationResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置目的地
 * room/setDestination/{roomId}
 */
public class SetDestination extends HttpRequest {

    public String roomId;
    public String location;
    public String name;
    public String district;

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        // The cast throws ClassCastException if this request is paired with any other response
        // type.
        SetDestinationResp setDestinationResp = (SetDestinationResp) HttpResponse;
        setDestinationResp.setRoomId(roomId);
        setDestinationResp.setLocation(location);
        setDestinationResp.setName(name);
        setDestinationResp.setDistrict(district);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/setDestination/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws RequestParamsErrorException {
        // Location and name are checked before the body is built; if either check throws, nothing
        // is put. District has no check.
        checkRequestParams("destination location", location);
        checkRequestParams("destination name", name);
        try {
            JSONObject json = new JSONObject();
            json.put("loc", location);
            json.put("name", name);
            // A null district leaves "area" out, since org.json's put removes a key when given a
            // null value.
            json.put("area", district);
            return json;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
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
