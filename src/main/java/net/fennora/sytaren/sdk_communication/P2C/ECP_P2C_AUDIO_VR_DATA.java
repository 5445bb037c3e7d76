/*
 * Carries one chunk of raw VR audio from phone to car as the request body, with None as the
 * response processing type. The ByteBuffer overload copies bytes without using them up, and the
 * array overloads copy either the start or a slice of an array; preRequest sends the chunk stored
 * last. append2File writes into the same tts.raw file in the TTS directory that the TTS and talkie
 * data commands use.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_AUDIO_VR_DATA extends SendCmdProcessor {
    public static final int CMD = 0x60000010;
    public static final String TAG = ECP_P2C_AUDIO_VR_DATA.class.getSimpleName();


    public byte[] mAudio;

    public ECP_P2C_AUDIO_VR_DATA(@NonNull Context context) {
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

    @Nullable
    public byte[] getAudioData() {
        return mAudio;
    }

    @Override
    public int getCMD() {
        return CMD;
    }


    public void setAudioData(@NonNull ByteBuffer audioBuffer, int size) {
        mAudio = new byte[size];
        // read without moving the caller's buffer position
        int position = audioBuffer.position();
        // Throws BufferUnderflowException if fewer than size bytes remain; in that case the
        // position is not restored.
        audioBuffer.get(mAudio, 0, size);
        ((Buffer) audioBuffer).position(position);
    }

    public void setAudioData(@Nullable byte[] data, int offset) {
        if(data != null) {
            // offset is used as the copy length; a value larger than the array pads with zeros.
            mAudio = Arrays.copyOf(data, offset);
            return;
        }
        // Null clears the chunk, so preRequest then sets a null body.
        mAudio = null;
    }

    public void setAudioData(@Nullable byte[] data, int offset, int limit) {
        if(data != null) {
            try {
                // Example: offset 2 and limit 5 keep bytes 2, 3 and 4. An invalid range is logged
                // and leaves the earlier chunk.
                mAudio = Arrays.copyOfRange(data, offset, limit);
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
    }

    public void append2File() {
        if (mAudio == null) return;
        File ttsDir = FileStorageManager.getTtsDir();
        File file = new File(ttsDir, "tts.raw");
        // Append mode keeps the earlier chunks in the file.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.write(mAudio);
            fos.flush();
        } catch (IOException e) {
            L.e(TAG, e);
        }
    }
}
