/*
 * Sends the user's position as a fire-and-forget "location" event. Callers set location, direction
 * and speed, then call emit(), which builds the payload and sends it only while the socket is
 * connected. No response listener is registered, and logging uses the VERBOSE level.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * location
 * 定位
 *
 */
public class Location extends SocketRequest {
    public String location;
    public double direction;
    public float speed;

    public Location(ISocketRequestAction action) {
        super(action);
    }

    @Override
    public int logLevel() {
        // This level is passed to LOG both for the payload and for NoEmitException messages.
        return Log.VERBOSE;
    }

    /**
     * Synchronized on this request, so concurrent callers cannot interleave building and sending.
     * When the socket is null or disconnected, the update is dropped without any callback or log.
     */
    public synchronized void emit() {
        Socket socket = mAction.getSocket();
        if (socket != null && socket.connected()) {
            try {
                JSONObject json = getRequestJson();
                LOG(logLevel(), getRequestEvent(), json);
                if (json == null) {
                    socket.emit(getRequestEvent());
                } else {
                    socket.emit(getRequestEvent(), json);
                }
            } catch (NoEmitException e) {
                L.e("IM-SocketRequest", e);
                LOG(logLevel(), getRequestEvent(), e.getMessage());
            }
        }
    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "location";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        // Short keys are used: "l" holds the location string, "d" the direction and "s" the speed,
        // with the float widened to double. org.json rejects NaN and infinite numbers with
        // JSONException. For example, a NaN speed leaves {"l":...,"d":...}, which is still
        // returned.
        JSONObject object = null;
        if (!TextUtils.isEmpty(location)) {
            try {
                object = new JSONObject();
                object.put("l", location);
                object.put("d", direction);
                object.put("s", speed);
            } catch (JSONException e) {
                L.e("IM-SocketRequest", e);
            }
        } else {
            throw new NoEmitException("location is null");
        }
        return object;
    }


    /**
     * user location
     * 用户位置
     *
     * @param location location
     */
    public void setLocation(String location) {
        this.location = location;
    }


    /**
     * direction angle
     * 方向角度
     *
     * @param direction direction
     */
    public void setDirection(double direction) {
        this.direction = direction;
    }


    /**
     * speed
     * 速度
     *
     * @param speed speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
