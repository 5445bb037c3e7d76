package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

/**
 * The private room list; same payload as the room list.
 */
public class PrivateRoomListResp extends HttpResponse {

    public PrivateRoomListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        mCallback.onHttpPrivateRoomListResp(result, RoomListResp.parseRoomListInfo(data));
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpPrivateRoomListResp(result, null);
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
