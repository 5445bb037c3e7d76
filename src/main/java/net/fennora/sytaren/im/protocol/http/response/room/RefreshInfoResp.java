/*
 * Parses a room from the top level of a refresh HTTP reply. It reports the room with the struct
 * value stored through setStruct, without the refresh flag that the info reply carries.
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

public class RefreshInfoResp extends HttpResponse {

    public int struct;

    public RefreshInfoResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        IRoom room = null;
        if (data != null) {
            room = IMUtil.parseHttpRoom(data);
        }
        mCallback.onHttpRefreshRoomInfoResp(result, struct, room);
    }

    @Override
    public void onError(IResult result) {
        // Errors report struct -1 in place of the stored value, along with a null room.
        mCallback.onHttpRefreshRoomInfoResp(result, -1, null);
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    @Override
    public int logLevel() {
        // Reports Log.VERBOSE, the lowest Android log priority, as this reply's log level.
        return Log.VERBOSE;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
