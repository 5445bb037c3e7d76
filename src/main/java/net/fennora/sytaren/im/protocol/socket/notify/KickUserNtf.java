package net.fennora.sytaren.im.protocol.socket.notify;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.notify.parent.NotifyEmitterListener;
import net.fennora.sytaren.im.protocol.socket.notify.parent.SocketNotifyCallback;

import org.json.JSONObject;

/**
 * Tells this user it was kicked out of a room. Notifications with an empty roomId or userId are
 * dropped.
 */
public class KickUserNtf extends NotifyEmitterListener {
    public KickUserNtf(SocketNotifyCallback mAction) {
        super(mAction);
    }

    @Override
    public void onNotify(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            String userId = object.optString("userId");
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId)) {
                mAction.onKickUserNtf(userId, roomId);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "kickUserNtf";
    }
}
