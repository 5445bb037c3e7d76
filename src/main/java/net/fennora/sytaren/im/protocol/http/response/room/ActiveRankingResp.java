/*
 * Turns a room's active-ranking HTTP reply into a UserListInfo and passes it, with the room id, to
 * onHttpRoomActiveRankingResp. The caller must set roomId and hideAbroad before the reply is
 * handled, because the handlers read both fields. onError reports the same roomId with a null
 * list.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.UserListInfo;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveRankingResp extends HttpResponse {

    public String roomId;
    public boolean hideAbroad;

    public ActiveRankingResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        // Stays null when data or its users array is missing, so the receiver can tell "no list"
        // apart from an empty list.
        UserListInfo userListInfo = null;
        if (data != null) {
            JSONArray userArray = data.optJSONArray("users");
            if (userArray != null) {
                userListInfo = new UserListInfo();
                for (int i = 0; i < userArray.length(); i++) {
                    // Each entry is parsed with the stored hideAbroad flag, and entries that come
                    // back null are skipped. For example, three entries with one that cannot be
                    // parsed give two users, keyed by getId().
                    IUser user = IMUtil.parseHttpUser(userArray.optJSONObject(i), true, hideAbroad);
                    if (user != null) {
                        userListInfo.put(user.getId(), user);
                    }
                }
            }
        }
        mCallback.onHttpRoomActiveRankingResp(result, roomId, userListInfo);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomActiveRankingResp(result, roomId, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }
}
