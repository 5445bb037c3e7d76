package net.fennora.sytaren.sdk_communication;

import android.media.AudioFormat;

import androidx.annotation.NonNull;

/**
 * 音频采样格式，以 "format" 字段的整数值发给车机
 */
public enum ECAudioFormatType {
    ECP_AUDIO_FORMAT_U8(1, AudioFormat.ENCODING_PCM_8BIT),
    ECP_AUDIO_FORMAT_S16_LE(2, AudioFormat.ENCODING_PCM_16BIT);

    public final int val;
    public final int audioFormat;

    ECAudioFormatType(int val, int audioFormat) {
        this.val = val;
        this.audioFormat = audioFormat;
    }

    /**
     * 将 AudioFormat.ENCODING_* 转为协议格式，不支持的格式抛出异常
     */
    @NonNull
    public static ECAudioFormatType getFromAudioFormat(int audioFormat) throws Exception {
        for (ECAudioFormatType type : values()) {
            if (type.audioFormat == audioFormat) {
                return type;
            }
        }
        throw new Exception("unsupport audio format:" + audioFormat);
    }
}
