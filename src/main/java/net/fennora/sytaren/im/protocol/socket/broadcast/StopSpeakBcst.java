package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * The member who held the microphone released it. Broadcasts with an empty userId are dropped.
 */
public class StopSpeakBcst extends BroadcastEmitterListener {
    public StopSpeakBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                mAction.onStopSpeakBcst(userId);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "stopSpeakBcst";
    }
}
