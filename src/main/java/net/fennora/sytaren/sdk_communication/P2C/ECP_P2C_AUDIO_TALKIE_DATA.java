/*
 * Carries one chunk of raw talkie audio from phone to car. The bytes in mAudio become the request
 * body unchanged, and the response processing type is None. The chunk is filled from a ByteBuffer
 * or a byte array before the command is queued, and append2File can also write it to tts.raw in
 * the TTS directory.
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

public class ECP_P2C_AUDIO_TALKIE_DATA extends SendCmdProcessor {
    public static final int CMD = 0x60000020;
    public static final String TAG = ECP_P2C_AUDIO_TALKIE_DATA.class.getSimpleName();


    public byte[] mAudio;

    public ECP_P2C_AUDIO_TALKIE_DATA(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ResponseExecute getResponseProcessType() {
        return ResponseExecute.None;
    }

    public void setAudioData(@NonNull ByteBuffer audioBuffer, int size) {
        mAudio = new byte[size];
        // Moves the buffer's position forward by size and throws BufferUnderflowException if fewer
        // than size bytes remain.
        audioBuffer.get(mAudio, 0, size);
    }

    public void addAudioData(@Nullable byte[] data, int size) {
        if(data != null) {
            // Replaces rather than appends: mAudio becomes a copy of the first size bytes, padded
            // with zeros if size is larger than data.length. A null array leaves the previous
            // chunk in place.
            mAudio = Arrays.copyOf(data, size);
        }

    }
    @Nullable
    public byte[] getAudioData() {
        return mAudio;
    }

    @Override
    public int preRequest() {
        // mAudio is still null if no setter has run.
        mCmdBaseReq.setByteData(mAudio);
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    public void append2File() {
        if (mAudio == null) return;
        File ttsDir = FileStorageManager.getTtsDir();
        File file = new File(ttsDir, "tts.raw");
        // Opened in append mode, so each call adds its chunk to the end of tts.raw.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.write(mAudio);
            fos.flush();
        } catch (IOException e) {
            L.e(TAG, e);
        }
    }
}
