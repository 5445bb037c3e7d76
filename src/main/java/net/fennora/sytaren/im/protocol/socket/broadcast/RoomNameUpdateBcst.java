package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A room was renamed; userId is the member who renamed it. Broadcasts with an empty roomId are dropped.
 */
public class RoomNameUpdateBcst extends BroadcastEmitterListener {
    public RoomNameUpdateBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                mAction.onRoomNameChangedBcst(roomId, object.optString("name"), object.optString("userId"));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "roomNameChangedBcst";
    }
}
