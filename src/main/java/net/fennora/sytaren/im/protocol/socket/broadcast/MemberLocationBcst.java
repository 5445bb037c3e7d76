package net.fennora.sytaren.im.protocol.socket.broadcast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.socket.broadcast.parent.BroadcastEmitterListener;
import net.fennora.sytaren.im.protocol.socket.broadcast.parent.SocketBroadcastCallback;

import org.json.JSONObject;

/**
 * A member's position, with the same short keys the Location request sends: "l" the geohash,
 * "d" the direction and "s" the speed. Broadcasts with an empty userId or location are dropped.
 */
public class MemberLocationBcst extends BroadcastEmitterListener {
    public MemberLocationBcst(SocketBroadcastCallback mAction) {
        super(mAction);
    }

    @Override
    public int logLevel() {
        // Positions arrive often, so they are logged one level below the default, like Speaking.
        return 2;
    }

    @Override
    public void onBroadcast(@Nullable JSONObject object) {
        if (object != null) {
            String userId = object.optString("userId");
            String location = object.optString("l");
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(location)) {
                mAction.onLocationBcst(userId, location, object.optDouble("d", 0), object.optDouble("s", 0));
            }
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "locationBcst";
    }
}
