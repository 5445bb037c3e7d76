package net.fennora.sytaren.im.protocol.http.response.room;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * Reply to creating a room with users without joining it; the body is ignored and only the
 * result is reported.
 */
public class CreateOfflineWithUsersResp extends HttpResponse {

    public CreateOfflineWithUsersResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, JSONObject data) {
        mCallback.onHttpRoomCreateOfflineWithUsersResp(result);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomCreateOfflineWithUsersResp(result);
    }
}
