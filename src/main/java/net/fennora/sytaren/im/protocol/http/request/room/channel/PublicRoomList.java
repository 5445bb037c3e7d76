package net.fennora.sytaren.im.protocol.http.request.room.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 公共频道列表
 * room/publicRoomList
 */
public class PublicRoomList extends HttpRequest {

    @NonNull
    @Override
    public String getParams() {
        return "room/publicRoomList";
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        return null;
    }
}
