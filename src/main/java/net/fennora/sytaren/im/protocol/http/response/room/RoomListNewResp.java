package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's rooms as full rooms, in the order the server gives them.
 */
public class RoomListNewResp extends HttpResponse {

    public RoomListNewResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        // Null when there is no data or no "rooms" array; rooms that do not parse are dropped.
        ArrayList<IRoom> rooms = null;
        if (data != null) {
            JSONArray roomArray = data.optJSONArray("rooms");
            if (roomArray != null) {
                rooms = new ArrayList<>(roomArray.length());
                for (int i = 0; i < roomArray.length(); i++) {
                    IRoom room = IMUtil.parseHttpRoom(roomArray.optJSONObject(i));
                    if (room != null) {
                        rooms.add(room);
                    }
                }
            }
        }
        mCallback.onHttpRoomListNewResp(result, rooms);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomListNewResp(result, null);
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
