/*
 * Builds the "searchUser" socket request. keyword is required and roomId is optional:
 * getRequestJson throws NoEmitException for a null or empty keyword, and otherwise sends the
 * keyword, adding roomId only when set. This class does not override fillResponse.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * search user
 * 搜索用户
 *
 */
public class SearchUser extends SocketRequest {
    public String roomId;
    public String keyword;

    public SearchUser(ISocketRequestAction action) {
        super(action);
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "searchUser";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        JSONObject object = null;
        // Example: keyword "ann" with roomId null gives {"keyword":"ann"}; with roomId "r1" it
        // gives {"keyword":"ann","roomId":"r1"}.
        if (!TextUtils.isEmpty(keyword)) {
            try {
                object = new JSONObject();
                object.put("keyword", keyword);
                if (!TextUtils.isEmpty(roomId)) {
                    object.put("roomId", roomId);
                }
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
        } else {
            // The same message is used for "" as for null.
            throw new NoEmitException("keyword is null");
        }
        return object;
    }


    /**
     * optional parameter, left out of the request when empty
     * 非必传参
     *
     * @param roomId roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    /**
     * what need to be searched
     * 查询
     *
     * @param keyword keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
