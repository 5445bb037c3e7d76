package net.fennora.sytaren.im.protocol.socket.broadcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;
import net.fennora.sytaren.im.utils.IChannelUtils;

import org.json.JSONObject;

/**
 * A text message another member sent to the room. The payload has the layout of a room's last message: "user", "data", "type" and
 * "timestamp". A message without a parsable sender is dropped.
 */
public class MemberTextBcst extends BroadcastEmitterListener {
    public MemberTextBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            ITalkieMessage message = IChannelUtils.parseTalkieMessage(object);
            if (message != null) {
                mAction.onMemberTextBcst(message);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "memberTextBcst";
    }
}
