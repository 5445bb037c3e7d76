package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A member of the room took the microphone. Broadcasts with an empty userId are dropped.
 */
public class StartSpeakBcst extends BroadcastEmitterListener {
    public StartSpeakBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                mAction.onStartSpeakBcst(userId);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "startSpeakBcst";
    }
}
