/*
 * Sends one chunk of audio as the "speaking" event, together with a sequence id, a time, a sample
 * rate and a channel count. It is sent through its own no-argument emit, which skips listener
 * registration and the main-thread callback path.
 */
package net.fennora.sytaren.im.protocol.socket.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.client.Socket;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.fennora.sytaren.im.protocol.socket.request.parent.ISocketRequestAction;
import net.fennora.sytaren.im.protocol.socket.request.parent.SocketRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Speaking extends SocketRequest {
    public byte[] audio;
    public int id;
    public long time;
    public int freq;
    public int channel;

    public Speaking(ISocketRequestAction mAction) {
        super(mAction);
        new SimpleDateFormat("mm:ss:SSS", Locale.getDefault());
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMul(float mul) {
    }

    public void setVolume(long volume){

    }

    @NonNull
    @Override
    public String getRequestEvent() {
        return "speaking";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() throws NoEmitException {
        if(audio == null) {
            throw new NoEmitException("audio is null");
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("audio", audio);
            object.put("id", id);
            // Only the last six digits of time are sent; e.g. 1712345678901 % 1000000 = 678901.
            object.put("t", time % 1000000);
            // 8000 is treated as the default and left out; e.g. freq 16000 adds "f":16000.
            if(freq != 8000) object.put("f", freq);
            // The channel is sent only when it equals 2; any other value, including 1, produces no
            // "ch" key.
            if(channel == 2) object.put("ch", channel);
        } catch (JSONException e) {
            L.e("IM-SocketRequest", e);
        }
        return object;
    }

    @Override
    public int logLevel() {
        // Replaces the base level of 3 with 2 for every logged chunk.
        return 2;
    }

    /**
     * 直接发送，不注册响应监听
     */
    public synchronized void emit() {
        // When the socket is missing or disconnected, the chunk is dropped and no listener is
        // told.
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

}
