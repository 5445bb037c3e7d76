/*
 * Builds a UserListInfo from a room member-list HTTP reply, with optional pagination and users
 * keyed by id. It reports the info with the roomId and tryAgainRequest flag set before the
 * request. struct is copied into the info, and hideAbroad is passed to each user parse.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.im.bean.UserListInfo;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListResp extends HttpResponse {

    public String roomId;
    public int struct;
    /**
     * Passed through unchanged on both success and error; nothing here reads it otherwise.
     */
    public boolean tryAgainRequest;
    public boolean hideAbroad;

    public UserListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        UserListInfo userListInfo = null;
        if (data != null) {
            // An info object is created whenever data is present, so a reply with no users still
            // yields a non-null info that carries struct.
            userListInfo = new UserListInfo();
            userListInfo.setStruct(struct);
            JSONObject pageObj = data.optJSONObject("pagination");
            if (pageObj != null) {
                Pagination pagination = new Pagination();
                // Each pagination field is read with optInt, so a missing key becomes 0. A page
                // object holding only total 30 reports size, total_page and next_page as 0.
                pagination.setTotal(pageObj.optInt("total"));
                pagination.setSize(pageObj.optInt("size"));
                pagination.setTotal_page(pageObj.optInt("total_page"));
                pagination.setNext_page(pageObj.optInt("next_page"));
                userListInfo.setPagination(pagination);
            }
            JSONArray userArray = data.optJSONArray("users");
            if (userArray != null) {
                for (int i = 0; i < userArray.length(); i++) {
                    // The second argument here is false, unlike the true used by the ranking and
                    // latest-active replies. Null results are skipped.
                    IUser user = IMUtil.parseHttpUser(userArray.optJSONObject(i), false, hideAbroad);
                    if (user != null) {
                        userListInfo.put(user.getId(), user);
                    }
                }
            }
        }
        mCallback.onHttpRoomUserListResp(result, roomId, tryAgainRequest, userListInfo);
    }

    @Override
    public void onError(IResult result) {
        // Errors keep roomId and tryAgainRequest but report a null info.
        mCallback.onHttpRoomUserListResp(result, roomId, tryAgainRequest, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public void setTryAgainRequest(boolean tryAgainRequest) {
        this.tryAgainRequest = tryAgainRequest;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }
}
