package net.fennora.sytaren.im.protocol.socket.broadcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONObject;

/**
 * A user joined the room. The broadcast carries the member under "user" and the room's new online and total member
 * counts. The counts go to the callback even when the user cannot be parsed (it is then null).
 */
public class MemberJoinBcst extends BroadcastEmitterListener {
    public MemberJoinBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            IUser user = IMUtil.parseUser(object.optJSONObject("user"));
            mAction.onMemberJoinedBcst(user, object.optInt("onlineMember"), object.optInt("totalMember"));
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "memberJoinedBcst";
    }
}
