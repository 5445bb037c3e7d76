/*
 * Asks which rooms one user may invite another user to. Both ids must be set before getRequestJson
 * builds the payload, and fillResponse passes the invited user's id to the CanInviteRoomListResp
 * listener.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.im.protocol.socket.response.CanInviteRoomListResp;
import net.fennora.sytaren.im.protocol.socket.response.parent.ResponseEmitterListener;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询哪些群可以被邀请
 */
public class CanInviteRoomList extends SocketRequest {
    /**
     * Id of the inviting user, held as a string, unlike the long ids of other requests here.
     */
    public String inviteUserId;
    public String invitedUserId;

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public CanInviteRoomList(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "canInviteRoomList";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // Either id null or empty throws, with both values in the message, e.g. "inviteUserId:7 ->
        // invitedUserId:null" when only the inviter is set.
        if (TextUtils.isEmpty(inviteUserId) || TextUtils.isEmpty(invitedUserId)){
            throw new NoEmitException("inviteUserId:"+inviteUserId + " -> invitedUserId:" + invitedUserId);
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("inviteUserId",inviteUserId);
            object.put("invitedUserId",invitedUserId);
            return object;
        } catch (JSONException e) {
            L.e("IM-SocketRequest",e);
        }
        return object;
    }

    @Override
    public void fillResponse(ResponseEmitterListener responseEmitterListener) {
        // The listener must be a CanInviteRoomListResp; any other type throws ClassCastException
        // here.
        CanInviteRoomListResp response = (CanInviteRoomListResp) responseEmitterListener;
        response.setInvitedUserId(invitedUserId);
    }
}
