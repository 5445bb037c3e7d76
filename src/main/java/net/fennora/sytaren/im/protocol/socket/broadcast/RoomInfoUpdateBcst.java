package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A room's details changed on the server: the room info is fetched again, refreshed (struct 1),
 * the way the presenter does after its own room changes. Broadcasts with an empty roomId are dropped.
 */
public class RoomInfoUpdateBcst extends BroadcastEmitterListener {
    public RoomInfoUpdateBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                mAction._roomInfo(roomId, 1, true, null);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "roomInfoUpdateBcst";
    }
}
