package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A member of the room stopped sharing their location. Broadcasts with an empty userId are dropped.
 */
public class CloseLocationSharingBcst extends BroadcastEmitterListener {
    public CloseLocationSharingBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                mAction.onCloseLocationSharingBcst(userId);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "closeLocationSharingBcst";
    }
}
