package net.fennora.sytaren.speech.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennora.sytaren.utils.L;

/**
 * Reads a WAV file from the assets and hands back its PCM samples (the 44-byte RIFF header
 * dropped), e.g. the silence fed to the recogniser while the car's microphone is quiet.
 */
public class SilenceUtils {
    public static final String TAG = "SilenceUtils";
    public static final int WAV_HEADER_SIZE = 44;

    /**
     * Null when the asset is missing or unreadable.
     */
    @Nullable
    public static byte[] getWavByte(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            byte[] wav = out.toByteArray();
            if (wav.length <= WAV_HEADER_SIZE) {
                return new byte[0];
            }
            byte[] pcm = new byte[wav.length - WAV_HEADER_SIZE];
            System.arraycopy(wav, WAV_HEADER_SIZE, pcm, 0, pcm.length);
            return pcm;
        } catch (IOException e) {
            L.e(TAG, e);
            return null;
        }
    }
}
