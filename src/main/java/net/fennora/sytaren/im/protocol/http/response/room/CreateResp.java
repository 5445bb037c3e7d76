/*
 * Extracts the websocket connection parameters and the room from a room-creation HTTP reply and
 * passes both to onHttpRoomCreateResp. No request state is stored here, so the handler needs no
 * setup call before the reply arrives.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public class CreateResp extends HttpResponse {

    public CreateResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        WsConnParams wsConnParams = null;
        IRoom room = null;
        if (data != null) {
            // Each part is parsed on its own from its own key, so one can be present while the
            // other is null. Both are null when data is null or on error.
            wsConnParams = IMUtil.parseWsConnParameters(data.optJSONObject("wsConnParams"));
            room = IMUtil.parseHttpRoom(data.optJSONObject("room"));
        }
        mCallback.onHttpRoomCreateResp(result, wsConnParams, room);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomCreateResp(result, null, null);
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
