package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A member left the room. The broadcast carries the room's new online and total member counts, which go to the
 * callback with the user id. Broadcasts with an empty userId are dropped.
 */
public class MemberLeaveBcst extends BroadcastEmitterListener {
    public MemberLeaveBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                mAction.onMemberLeaveBcst(userId, object.optInt("onlineMember"), object.optInt("totalMember"));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "memberLeaveBcst";
    }
}
