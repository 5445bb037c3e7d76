/*
 * Converts a user-search reply into a UserSearchInfo that holds paging details and matched users,
 * then hands it to the shared callback. The caller sets struct before the reply arrives, and it is
 * copied into the result unchanged. Replies are logged through the formatted-JSON logger under the
 * IM-HttpResponse tag.
 */
package net.fennora.sytaren.im.protocol.http.response.user;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.im.bean.UserSearchInfo;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResp extends HttpResponse {

    public int struct;

    public SearchResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void LOG(int retCode, String retMsg, JSONObject data) {
        LogUtil.LOG_FORMAT_JSON(retCode, "IM-HttpResponse", retMsg, data);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpUserSearchResp(iResult, null);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        UserSearchInfo userSearchInfo = null;
        // Any non-null data yields a result object, even one holding neither pagination nor users;
        // only a missing body gives null.
        if (data != null) {
            userSearchInfo = new UserSearchInfo();
            userSearchInfo.setStruct(struct);
            JSONObject pagination = data.optJSONObject("pagination");
            if (pagination != null) {
                Pagination paginationBean = new Pagination();
                // optInt yields 0 for a missing or non-numeric key, so a reply without nextPage
                // gives a next page of 0. The camelCase keys totalPage and nextPage map to the
                // underscored setters.
                paginationBean.setTotal(pagination.optInt("total"));
                paginationBean.setSize(pagination.optInt("size"));
                paginationBean.setTotal_page(pagination.optInt("totalPage"));
                paginationBean.setNext_page(pagination.optInt("nextPage"));
                userSearchInfo.setPagination(paginationBean);
            }
            JSONArray users = data.optJSONArray("users");
            if (users != null) {
                // Sized to the array length, but entries the parser returns null for are skipped,
                // so the list can end up shorter. A missing users array leaves members unset.
                ArrayList<IUser> members = new ArrayList<>(users.length());
                for (int i = 0; i < users.length(); i++) {
                    IUser user = IMUtil.parseHttpUser(users.optJSONObject(i), true, false);
                    if (user != null) {
                        members.add(user);
                    }
                }
                userSearchInfo.setMembers(members);
            }
        }

        mCallback.onHttpUserSearchResp(iResult, userSearchInfo);
    }


    public void setStruct(int struct) {
        this.struct = struct;
    }
}
