/*
 * Reports the result of a set-destination HTTP request by echoing back the roomId, location, name
 * and district the caller stored before sending. The reply body is not read.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

public class SetDestinationResp extends HttpResponse {

    public String roomId;
    public String district;
    public String location;
    public String name;

    public SetDestinationResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, JSONObject data) {
        // The arguments go in the order location, name, district, which differs from the order the
        // fields are declared in.
        mCallback.onHttpRoomSetDestinationResp(result, roomId, location, name, district);
    }

    @Override
    public void onError(IResult result) {
        // On error only roomId is kept; the destination values are reported as null.
        mCallback.onHttpRoomSetDestinationResp(result, roomId, null, null, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }
}
