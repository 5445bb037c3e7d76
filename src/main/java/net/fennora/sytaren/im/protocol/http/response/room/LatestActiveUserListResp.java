/*
 * Reads a room's recently active users and a separate size count from an HTTP reply, then reports
 * both with the roomId the caller set. hideAbroad, also set beforehand, is passed into each user
 * parse.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestActiveUserListResp extends HttpResponse {
    public String roomId;
    public boolean hideAbroad;

    public LatestActiveUserListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        int size = 0;
        ArrayList<IUser> userList = null;
        if (data != null) {
            // size is taken as given, defaulting to 0, and is not derived from the users array. A
            // reply with size 40 and ten users reports 40 and a list of ten.
            size = data.optInt("size", 0);
            JSONArray userArray = data.optJSONArray("users");
            if (userArray != null) {
                // Null when users is missing. Entries that parse to null are skipped, so the list
                // can be shorter than the array.
                userList  = new ArrayList<>(userArray.length());
                for (int i = 0; i < userArray.length(); i++) {
                    IUser user = IMUtil.parseHttpUser(userArray.optJSONObject(i), true, hideAbroad);
                    if (user != null) {
                        userList.add(user);
                    }
                }
            }
        }
        mCallback.onHttpRoomLatestActiveUserListResp(result, roomId, size, userList);
    }

    @Override
    public void onError(IResult result) {
        // Errors report size 0 and a null list but keep roomId.
        mCallback.onHttpRoomLatestActiveUserListResp(result, roomId, 0, null);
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
