/*
 * Searches users by keyword at the fixed path user/search, with paging set by page and size. The
 * body always asks for struct 0 and no room info, and fillResponse sets the response to struct 0
 * to match.
 */
package net.fennora.sytaren.im.protocol.http.request.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user.SearchResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Search extends HttpRequest {

    public String keyword;
    public String roomId;
    public int page;
    public int type = 1;
    public int size = 10;

    @Override
    @NonNull
    public String getParams() {
        return "user/search";
    }

    @Override
    public void fillResponse(HttpResponse response) {
        SearchResp resp = (SearchResp) response;
        resp.setStruct(0);
    }

    @Override
    public @Nullable JSONObject getRequestJson() throws RequestParamsErrorException {
        // A null or empty keyword throws here, so the empty check on keyword below always passes
        // the keyword through.
        if (TextUtils.isEmpty(keyword)) {
            throw new RequestParamsErrorException(String.format("request error keyword:%s", keyword));
        }
        try {
            JSONObject object = new JSONObject();
            object.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
            object.put("type", type);
            // A missing room id is sent as an empty string rather than left out.
            object.put("roomId", !TextUtils.isEmpty(roomId) ? roomId : "");
            object.put("struct", 0);
            object.put("showRoomInfo", false);
            object.put("page", page);
            // Size falls back to 10 when zero or negative, so setSize(-5) sends 10. page starts at
            // 0 and type at 1 unless changed.
            object.put("size", size <= 0 ? 10 : size);
            return object;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
