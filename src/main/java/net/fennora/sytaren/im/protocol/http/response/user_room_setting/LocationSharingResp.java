package net.fennora.sytaren.im.protocol.http.response.user_room_setting;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * The body is ignored; roomId and the requested state (show = open) come from the setters, so the
 * callback knows whether an open or a close finished.
 */
public class LocationSharingResp extends HttpResponse {

    public String roomId;
    public boolean show;

    public LocationSharingResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserRoomSettingLocationSharingResp(iResult, roomId, show);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        mCallback.onHttpUserRoomSettingLocationSharingResp(iResult, roomId, show);
    }
}
