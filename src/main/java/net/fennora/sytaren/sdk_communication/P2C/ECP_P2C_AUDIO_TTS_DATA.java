/*
 * Carries one chunk of raw TTS audio from phone to car as the request body, unchanged, with None
 * as the response processing type. Three setAudioData overloads fill the chunk from a ByteBuffer,
 * from the start of an array, or from a slice of an array. preRequest sends whatever was stored
 * last, and append2File can add the same bytes to tts.raw.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_AUDIO_TTS_DATA extends SendCmdProcessor {
    public static final int CMD = 0x60000000;
    public static final String TAG = ECP_P2C_AUDIO_TTS_DATA.class.getSimpleName();


    public byte[] mAudio;

    public ECP_P2C_AUDIO_TTS_DATA(@NonNull Context context) {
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
    public int getCMD() {
        return CMD;
    }

    @Nullable
    public byte[] getAudioData() {
        return mAudio;
    }

    public void setAudioData(@NonNull ByteBuffer audioBuffer, int size) {
        mAudio = new byte[size];
        // Uses up size bytes and moves the buffer's position forward; throws if fewer remain.
        audioBuffer.get(mAudio, 0, size);
    }

    public void setAudioData(@Nullable byte[] data, int offset) {
        if(data != null) {
            // offset is used as the copy length: the first offset bytes are kept, padded with
            // zeros if offset is larger than the array.
            mAudio = Arrays.copyOf(data, offset);
            return;
        }
        // A null array clears the chunk here, while the three-argument overload keeps the previous
        // one.
        mAudio = null;
    }

    public void setAudioData(@Nullable byte[] data, int offset, int limit) {
        if(data != null) {
            try {
                // Copies from offset up to limit, excluding limit: offset 4 and limit 10 keep 6
                // bytes. A bad range is logged, and the previous chunk stays.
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
        // Append mode: each call adds to the end of the file.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.write(mAudio);
            fos.flush();
        } catch (IOException e) {
            L.e(TAG, e);
        }
    }
}
