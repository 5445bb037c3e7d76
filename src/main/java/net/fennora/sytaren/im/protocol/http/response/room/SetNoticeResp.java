/*
 * Reports a set-notice HTTP request by echoing the roomId, notice type and content stored before
 * sending. The reply body is not read.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

public class SetNoticeResp extends HttpResponse {

    public String roomId;
    public String content;
    public int type;

    public SetNoticeResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, JSONObject data) {
        mCallback.onHttpRoomSetNoticeResp(result, roomId, type, content);
    }

    @Override
    public void onError(IResult result) {
        // On error, type becomes -1 and content becomes null while roomId is kept. A request with
        // type 1 therefore reports -1 when it fails.
        mCallback.onHttpRoomSetNoticeResp(result, roomId, -1, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
