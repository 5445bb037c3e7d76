package net.fennora.sytaren.im.protocol.socket.broadcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONObject;

/**
 * The member who took the microphone, under "user", with the room it speaks in. A broadcast
 * without a parsable user is dropped.
 */
public class MemberStartSpeakBcst extends BroadcastEmitterListener {
    public MemberStartSpeakBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            IUser user = IMUtil.parseUser(object.optJSONObject("user"));
            if (user != null) {
                mAction.onMemberStartSpeakBcst(user, object.optString("roomId"));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "memberStartSpeakBcst";
    }
}
