package net.fennora.sytaren.im.protocol.http.request.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 私有房间列表
 * room/privateList
 */
public class PrivateRoomList extends HttpRequest {

    @NonNull
    @Override
    public String getParams() {
        return "room/privateList";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        // There is no body: the list belongs to the user of the request headers.
        return null;
    }
}
