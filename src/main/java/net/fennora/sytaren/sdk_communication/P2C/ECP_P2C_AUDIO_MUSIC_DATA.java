/*
 * Carries raw audio bytes as the command body with no JSON wrapping: setAudioData copies a slice
 * into mAudio, and preRequest attaches it. append2File can append the same bytes to tts.raw in the
 * TTS directory. The response type is None; when onResponse runs, it treats an accept value of
 * true as success.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_AUDIO_MUSIC_DATA extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_AUDIO_MUSIC_DATA";
    public static final int CMD = 0x60000030;

    public byte[] mAudio;

    public ECP_P2C_AUDIO_MUSIC_DATA(@NonNull Context context) {
        super(context);
    }


    @NonNull
    @Override
    public ResponseExecute getResponseProcessType() {
        return ResponseExecute.None;
    }

    @Override
    public int preRequest() {
        mCmdBaseReq.setByteData(mAudio);
        return 0;
    }

    @Override
    public int onResponse() {
        String json = mCmdResp.getByteData() != null && mCmdResp.getByteDataLength() > 0 ? new String(mCmdResp.getByteData(), 0, mCmdResp.getByteDataLength(), StandardCharsets.UTF_8) : "";
        if (!json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String ackMsg = jsonObject.optString("accept");
                // The comparison ignores case, so true and TRUE both return 0. Any other value,
                // including a missing key, returns -1. An empty reply or unparsable JSON falls
                // through to 0.
                if ("true".equalsIgnoreCase(ackMsg)) {
                    return 0;
                } else {
                    return -1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Nullable
    public byte[] getAudioData() {
        return mAudio;
    }

    public void setAudioData(@NonNull ByteBuffer audio, int data_len) {
        mAudio = new byte[data_len];
        // Copies data_len bytes from the buffer's current position and advances that position. If
        // fewer bytes remain, BufferUnderflowException is thrown and mAudio is left as a new
        // zero-filled array.
        audio.get(mAudio, 0, data_len);
    }

    public void setAudioData(@Nullable byte[] buffer, int offset, int data_len) {
        // A null buffer clears mAudio, so preRequest passes null to setByteData and append2File
        // writes nothing. Otherwise offset plus data_len must stay within the buffer, or arraycopy
        // throws.
        if (buffer != null) {
            mAudio = new byte[data_len];
            System.arraycopy(buffer, offset, mAudio, 0, data_len);
        } else {
            mAudio = null;
        }
    }

    public void append2File() {
        if (mAudio != null) {
            File file = new File(FileStorageManager.getTtsDir(), "tts.raw");
            // The file is opened in append mode, so successive calls add to the end of one file.
            // Try-with-resources closes the stream, and IO errors are only logged.
            try (FileOutputStream outputStream = new FileOutputStream(file, true)) {
                outputStream.write(mAudio);
                outputStream.flush();
            } catch (IOException e) {
                L.e(TAG, e);
            }
        }
    }
}
