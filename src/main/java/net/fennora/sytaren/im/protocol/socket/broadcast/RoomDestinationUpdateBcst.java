package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A room got a new destination, with the same keys the ChangeDestination request sends; userId is
 * the member who set it. Broadcasts with an empty roomId are dropped.
 */
public class RoomDestinationUpdateBcst extends BroadcastEmitterListener {
    public RoomDestinationUpdateBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                mAction.onRoomDestinationChangedBcst(roomId, object.optString("location"), object.optString("name"),
                        object.optString("district"), object.optString("userId"));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "roomDestinationChangedBcst";
    }
}
