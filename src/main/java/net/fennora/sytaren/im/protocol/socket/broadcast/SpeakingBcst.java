package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * One audio frame of the member who speaks, with the keys the Speaking request sends: "audio",
 * the frame sequence "id", "f" the sample rate (8000 when absent) and "ch" the channel count (1
 * when absent). Frames with an empty userId or no audio are dropped.
 */
public class SpeakingBcst extends BroadcastEmitterListener {
    public SpeakingBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public int logLevel() {
        // Frames arrive many times a second, so they are logged one level below the default, like
        // the Speaking request.
        return 2;
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            // socket.io delivers binary attachments as byte[] in place of their placeholder.
            Object audio = object.opt("audio");
            if (!TextUtils.isEmpty(userId) && audio instanceof byte[]) {
                mAction.onSpeakingBcst(userId, (byte[]) audio, object.optInt("id"), object.optDouble("volume", 0),
                        object.optInt("f", 8000), object.optInt("ch", 1));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "speakingBcst";
    }
}
