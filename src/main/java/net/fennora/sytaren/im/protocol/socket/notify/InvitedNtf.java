package net.fennora.sytaren.im.protocol.socket.notify;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.notify.parent.NotifyEmitterListener;
import net.fennora.sytaren.im.protocol.socket.notify.parent.SocketNotifyCallback;

import org.json.JSONObject;

/**
 * This user was invited into a room: the room list is loaded again so the room shows up.
 * Notifications with an empty roomId are dropped.
 */
public class InvitedNtf extends NotifyEmitterListener {
    public InvitedNtf(SocketNotifyCallback mAction) {
        super(mAction);
    }

    @Override
    public void onNotify(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                mAction._roomList(null, null);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "invitedNtf";
    }
}
