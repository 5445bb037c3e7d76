/*
 * Extracts the websocket connection parameters and the joined room from a join HTTP reply. It tags
 * the result with the joinType stored by setJoinType before the request.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public class JoinResp extends HttpResponse {

    /**
     * Not interpreted here; it is only passed through to the callback.
     */
    public int joinType;

    public JoinResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        WsConnParams wsConnParams = null;
        IRoom room = null;
        if (data != null) {
            // The two parts come from separate keys and are parsed independently, so either can be
            // null while the other is set.
            wsConnParams = IMUtil.parseWsConnParameters(data.optJSONObject("wsConnParams"));
            room = IMUtil.parseHttpRoom(data.optJSONObject("room"));
        }
        mCallback.onHttpRoomJoinResp(result, wsConnParams, room, joinType);
    }

    @Override
    public void onError(IResult result) {
        // joinType is echoed on error as well, so the failure report still carries the kind of
        // join that was requested.
        mCallback.onHttpRoomJoinResp(result, null, null, joinType);
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
