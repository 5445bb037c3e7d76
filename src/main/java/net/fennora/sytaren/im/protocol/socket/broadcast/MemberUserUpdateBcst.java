package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A member changed the alias name they carry in the room. Broadcasts with an empty userId are
 * dropped; an empty alias name is passed on, since it clears the alias.
 */
public class MemberUserUpdateBcst extends BroadcastEmitterListener {
    public MemberUserUpdateBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                mAction.onUserAliasNameChangedBcst(userId, object.optString("aliasName"));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "userAliasNameChangedBcst";
    }
}
