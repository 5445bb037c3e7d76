/*
 * Parses the rooms list from an HTTP reply, keeps only the private-type rooms, and reports them
 * with the user id that the caller set through setInvitedUserId. Both the success path and the
 * error path echo invitedUserId; the error path sends a null list.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanInviteRoomListResp extends HttpResponse {

    /**
     * Echoed to the callback unchanged; it plays no part in the filtering.
     */
    public String invitedUserId;

    public CanInviteRoomListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        // Null when data or rooms is missing. An empty list means rooms were present but none
        // qualified.
        ArrayList<IRoomSnapshot> roomList = null;
        if (data != null) {
            JSONArray roomArray = data.optJSONArray("rooms");
            if (roomArray != null) {
                roomList = new ArrayList<>(roomArray.length());
                for (int i = 0; i < roomArray.length(); i++) {
                    JSONObject roomObj = roomArray.optJSONObject(i);
                    IRoomSnapshot room = IMUtil.parseHttpSnapshotRoom(roomObj);
                    // Rooms that fail to parse or are not private are dropped. For example, of
                    // three parsed rooms with one non-private, two are reported.
                    if (room != null && room.isPrivateType()) {
                        roomList.add(room);
                    }
                }
            }
        }
        mCallback.onHttpRoomCanInviteRoomListResp(result, invitedUserId, roomList);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomCanInviteRoomListResp(result, invitedUserId, null);
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
