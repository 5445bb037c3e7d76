package net.fennora.sytaren.im.protocol.socket.notify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.socket.notify.parent.NotifyEmitterListener;
import net.fennora.sytaren.im.protocol.socket.notify.parent.SocketNotifyCallback;

import org.json.JSONObject;

/**
 * This user's global mute setting changed on the server (for example from another device).
 * Notifications without a "gMute" value are dropped.
 */
public class GMuteUpdateNtf extends NotifyEmitterListener {
    public GMuteUpdateNtf(SocketNotifyCallback mAction) {
        super(mAction);
    }

    @Override
    public void onNotify(@Nullable JSONObject object) {
        if (object != null && object.has("gMute")) {
            // Nothing was requested, so the change comes with IResult.Empty, as broadcasts do.
            mAction.onHttpUserSettingGMuteResp(IResult.Empty, object.optBoolean("gMute"));
        }
    }

    @NonNull
    @Override
    public String getEvent() {
        return "gMuteUpdateNtf";
    }
}
