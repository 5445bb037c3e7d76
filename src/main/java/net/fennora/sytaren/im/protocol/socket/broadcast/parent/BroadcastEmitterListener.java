package net.fennora.sytaren.im.protocol.socket.broadcast.parent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.emitter.Emitter;

import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

/**
 * Base for socket broadcast listeners. Subclasses supply the event name and handle the payload;
 * call() does the logging and the null filtering for them.
 */
public abstract class BroadcastEmitterListener implements Emitter.Listener {

    protected SocketBroadcastCallback mAction;

    public BroadcastEmitterListener(SocketBroadcastCallback mAction) {
        this.mAction = mAction;
    }

    @NonNull
    public abstract String getEvent();

    /**
     * Subclasses may override this to change the level every payload of their event is logged at.
     */
    public int logLevel() {
        return 3;
    }

    public abstract void onBroadcast(JSONObject object);

    public void LOG(int level, @NonNull String event, @Nullable JSONObject object) {
        LogUtil.LOG(level, "IM-SocketBroadcast", event + ":" + (object == null ? "" : object));
    }

    @Override
    public void call(Object... args) {
        // Only the first argument is read, and it must be a JSONObject or the cast throws. A null
        // payload is neither logged nor handled.
        JSONObject object = (JSONObject) args[0];
        if (object != null) {
            LOG(logLevel(), getEvent(), object);
            onBroadcast(object);
        }
    }
}
