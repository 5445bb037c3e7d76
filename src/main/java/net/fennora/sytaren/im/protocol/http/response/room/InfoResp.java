/*
 * Parses a full room from the top level of an HTTP reply. It reports the room with the struct and
 * refresh values that the caller stored through the setters beforehand.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

public class InfoResp extends HttpResponse {

    public int struct;
    public boolean refresh;

    public InfoResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        IRoom room = null;
        if (data != null) {
            // The whole data object is treated as the room, not a nested room key as in the create
            // and join replies.
            room = IMUtil.parseHttpRoom(data);
        }
        mCallback.onHttpRoomInfoResp(result, struct, refresh, room);
    }

    @Override
    public void onError(IResult result) {
        // Errors report struct -1 and refresh false instead of the stored values, so a request
        // made with struct 2 comes back with -1 when it fails.
        mCallback.onHttpRoomInfoResp(result, -1, false, null);
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public int logLevel() {
        return Log.VERBOSE;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
