package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.RoomListInfo;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's room list: private and public rooms, the share template, the global mute and invite
 * settings and the refresh rate of the list.
 */
public class RoomListResp extends HttpResponse {

    public RoomListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        mCallback.onHttpRoomListResp(result, parseRoomListInfo(data));
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomListResp(result, null);
    }

    /**
     * Null only for null data. A missing room array leaves that list null; rooms that do not parse
     * are dropped.
     */
    @Nullable
    public static RoomListInfo parseRoomListInfo(@Nullable JSONObject data) {
        if (data == null) {
            return null;
        }
        RoomListInfo info = new RoomListInfo();
        info.setPrivateRooms(parseSnapshots(data.optJSONArray("privateRooms")));
        info.setPublicRooms(parseSnapshots(data.optJSONArray("publicRooms")));
        info.setShareTemplate(IMUtil.parseShareTemplate(data.optJSONObject("shareModel")));
        info.setGMute(data.optBoolean("gMute"));
        info.setCanInvited(data.optBoolean("canInvited"));
        // 0 when absent; the presenter then refreshes every 5000 ms.
        info.setRefreshRoomListRate(data.optInt("refreshRoomListRate"));
        return info;
    }

    @Nullable
    private static ArrayList<IRoomSnapshot> parseSnapshots(@Nullable JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<IRoomSnapshot> rooms = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            IRoomSnapshot room = IMUtil.parseHttpSnapshotRoom(array.optJSONObject(i));
            if (room != null) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
