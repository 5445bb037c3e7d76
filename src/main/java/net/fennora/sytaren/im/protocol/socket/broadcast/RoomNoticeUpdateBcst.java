package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A room notice was published, with the keys the SetNotice request sends and the server's
 * timestamp. Broadcasts with an empty roomId are dropped.
 */
public class RoomNoticeUpdateBcst extends BroadcastEmitterListener {
    public RoomNoticeUpdateBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                mAction.onPublishNoticeBcst(roomId, object.optString("content"), object.optInt("type"),
                        object.optLong("timestamp"));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "publishNoticeBcst";
    }
}
