package net.fennora.sytaren.sdk_communication;

import androidx.annotation.Nullable;

/**
 * 音频流类型，以 "type" 字段的整数值在手机与车机之间传递
 */
public enum ECP_AUDIO_TYPE {
    ECP_AUDIO_TYPE_TTS(1),
    ECP_AUDIO_TYPE_VR(2),
    ECP_AUDIO_TYPE_MUSIC(3),
    ECP_AUDIO_TYPE_IM(4);

    private final int mVal;

    ECP_AUDIO_TYPE(int val) {
        mVal = val;
    }

    public int val() {
        return mVal;
    }

    /**
     * @return 对应的类型，未知值返回 null
     */
    @Nullable
    public static ECP_AUDIO_TYPE convert(int val) {
        for (ECP_AUDIO_TYPE type : values()) {
            if (type.mVal == val) {
                return type;
            }
        }
        return null;
    }
}
