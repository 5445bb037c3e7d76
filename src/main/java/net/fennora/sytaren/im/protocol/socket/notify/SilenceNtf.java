/*
 * Turns a socket push about a user being silenced in a room into callbacks. The payload must carry
 * non-empty roomId and userId, and its action field picks between the silence and cancel-silence
 * calls on the shared callback.
 */
package net.fennora.sytaren.im.protocol.socket.notify;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.notify.parent.NotifyEmitterListener;
import net.fennora.sytaren.im.protocol.socket.notify.parent.SocketNotifyCallback;

import org.json.JSONObject;

public class SilenceNtf extends NotifyEmitterListener{
    public SilenceNtf(SocketNotifyCallback mAction) {
        super(mAction);
    }

    @Override
    public void onNotify(@Nullable JSONObject object) {
        if (object != null){
            String roomId = object.optString("roomId");
            String userId = object.optString("userId");
            // Both ids are required; a payload missing either one is dropped with no callback.
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId)) {
                String action = object.optString("action");
                if (!TextUtils.isEmpty(action)) {
                    // Action is matched case-insensitively, so "ADD" also silences; any other
                    // value, such as "mute", is ignored. Both calls pass 0 as the first argument.
                    if ("add".equalsIgnoreCase(action)) {
                        mAction.onSilenceNtf(0, userId, roomId);
                    } else if ("remove".equalsIgnoreCase(action)) {
                        mAction.onCancelSilenceNtf(0, userId, roomId);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        // Event name of this notification, also used as the prefix of the log line written by
        // call.
        return "slienceUserNtf";
    }
}
