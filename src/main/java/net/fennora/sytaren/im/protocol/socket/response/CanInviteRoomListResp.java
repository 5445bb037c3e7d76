/*
 * Handles the server's reply listing rooms a user can be invited to. onResponse turns the
 * "roomList" array into IRoomSnapshot objects carrying id and name, then hands the result, the
 * invitee id stored earlier through setInvitedUserId, and the list to the callback. When the
 * socket is not connected, the callback gets null for both the id and the list.
 */
package net.fennora.sytaren.im.protocol.socket.response;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.im.protocol.socket.response.parent.SocketResponseCallback;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanInviteRoomListResp extends ResponseEmitterListener {

    /**
     * Set through setInvitedUserId before the reply arrives and echoed back unchanged, since the
     * reply itself is never read for it.
     */
    public String invitedUserId;

    public CanInviteRoomListResp(SocketResponseCallback action) {
        super(action);
    }

    @NonNull
    @Override
    public String getResponseEvent() {
        return "canInviteRoomListResp";
    }

    @Override
    public void onResponse(IResult iResult, @NonNull JSONObject object) {
        JSONArray jsonArray = null;
        ArrayList<IRoomSnapshot> roomList = null;
        try {
            // getJSONArray throws if the key is missing or is not an array, so roomList stays null
            // rather than empty in that case.
            jsonArray = object.getJSONArray("roomList");
            if (null != jsonArray) {
                roomList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (null != jsonObject) {
                        // A missing roomId or roomName in any entry throws, and the catch ends the
                        // loop, leaving roomList with only the entries before it.
                        String roomId = jsonObject.getString("roomId");
                        String roomName = jsonObject.getString("roomName");
                        IRoomSnapshot roomSnapshot = new IRoomSnapshot();
                        roomSnapshot.setId(roomId);
                        roomSnapshot.setName(roomName);
                        roomList.add(roomSnapshot);
                    }
                }
            }
        } catch (JSONException e) {
            L.e("IM-SocketResponse", e);
        }
        // Reached even after a parse failure, so the callback must accept a null or partial list.
        mAction.onCanInviteRoomListResp(iResult, invitedUserId, roomList);
    }

    @Override
    public void onSocketNoConnect(IResult result) {
        mAction.onCanInviteRoomListResp(result, null, null);
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }
}
