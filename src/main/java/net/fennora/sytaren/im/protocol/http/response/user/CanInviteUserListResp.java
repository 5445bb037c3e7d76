/*
 * Builds the list of users who can be invited to a room and hands it to the shared callback
 * wrapped in a room object. The caller sets the queried room id beforehand, since the reply
 * carries only users. Replies are logged through the formatted-JSON logger under the
 * IM-HttpResponse tag.
 */
package net.fennora.sytaren.im.protocol.http.response.user;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.im.utils.IUserContainer;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanInviteUserListResp extends HttpResponse {

    public String queryRoomId;

    public CanInviteUserListResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setQueryRoomId(String queryRoomId) {
        this.queryRoomId = queryRoomId;
    }

    @Override
    public void LOG(int retCode, String retMsg, JSONObject data) {
        LogUtil.LOG_FORMAT_JSON(retCode, "IM-HttpResponse", retMsg, data);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserCanInviteUserListResp(iResult, null);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        IRoom iRoom = null;
        if (data != null) {
            JSONArray users = data.optJSONArray("users");
            // A room is built only when the users array exists. With no data or no array the
            // callback gets null, while an empty array gives a room whose container is empty.
            if (users != null) {
                iRoom = new IRoom();
                iRoom.setId(queryRoomId);
                IUserContainer<IUser> container = IUserContainer.getEmptyContainer();
                for (int i = 0; i < users.length(); i++) {
                    IUser user = IMUtil.parseHttpUser(users.optJSONObject(i), true, false);
                    // Entries the parser returns null for are skipped, and the rest are keyed by
                    // user id.
                    if (user != null) {
                        container.put(user.getId(), user);
                    }
                }
                iRoom.setOnlines(container);
            }

        }
        mCallback.onHttpUserCanInviteUserListResp(iResult, iRoom);
    }
}
