/*
 * Fetches one page of a room's member list. The room id goes into the path, and size, page, struct
 * and adminTop go into the body. hideAbroad and tryAgainRequest are never sent; fillResponse hands
 * them, with roomId and struct, to UserListResp. The defaults ask for page 0 with 150 entries,
 * struct 1 and adminTop 1.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.UserListResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/userList/{roomId}
 * 获取房间内的人员列表
 */
public class UserList extends HttpRequest {

    public String roomId;
    public int page;
    public int size;
    public int struct;
    public int adminTop;
    public boolean hideAbroad;

    /**
     * Only carried to UserListResp; it has no effect on the path or body.
     */
    public boolean tryAgainRequest;

    {
        page = 0;
        size = 150;
        // 默认简略
        struct = 1;

        adminTop = 1;
    }

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        UserListResp userListResp = (UserListResp) HttpResponse;
        userListResp.setRoomId(roomId);
        userListResp.setStruct(struct);
        userListResp.setHideAbroad(hideAbroad);
        userListResp.setTryAgainRequest(tryAgainRequest);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/userList/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("size", size);
            json.put("page", page);
            json.put("struct", struct);
            json.put("adminTop", adminTop);
            return json;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        // Stores any int unchanged, including zero or negative sizes.
        this.size = size;
    }

    public void setStruct(int struct) {
        // Any value other than 0, 1 or 2 becomes 2; for example, setStruct(5) and setStruct(-1)
        // both store 2. Assigning the public field directly skips this mapping.
        if (struct == 0 || struct == 1 || struct == 2) {
            this.struct = struct;
        } else {
            this.struct = 2;
        }
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    public void setTryAgainRequest(boolean tryAgainRequest) {
        this.tryAgainRequest = tryAgainRequest;
    }
}
