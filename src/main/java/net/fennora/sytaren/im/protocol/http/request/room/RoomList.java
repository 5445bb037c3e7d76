package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 房间列表
 * room/list
 */
public class RoomList extends HttpRequest {

    @NonNull
    @Override
    public String getParams() {
        return "room/list";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        // There is no body: the list belongs to the user of the X-USERID/X-TOKEN headers.
        return null;
    }
}
