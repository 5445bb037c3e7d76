package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * The room was dismissed by its owner. Broadcasts carry IResult.Empty, as there is no request
 * to answer. Broadcasts with an empty roomId are dropped.
 */
public class RoomDismissBcst extends BroadcastEmitterListener {
    public RoomDismissBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String roomId = object.optString("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                mAction.onDismissRoomResp(IResult.Empty, roomId);
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "dismissRoomBcst";
    }
}
