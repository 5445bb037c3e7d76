package net.fennora.sytaren.im.protocol.http.request.user_room_setting;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user_room_setting.LocationSharingResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启/关闭位置共享
 * userRoomSetting/locationSharing/{roomId}
 */
public class LocationSharing extends HttpRequest {

    public String roomId;
    public boolean locationSharing;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("userRoomSetting/locationSharing/%s", roomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
        LocationSharingResp resp = (LocationSharingResp) response;
        resp.setRoomId(roomId);
        resp.setShow(locationSharing);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            // Sent as 1/0, the form the room settings report it in.
            return new JSONObject().put("locationSharing", locationSharing ? 1 : 0);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing;
    }
}
