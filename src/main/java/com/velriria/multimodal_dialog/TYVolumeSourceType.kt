package com.velriria.multimodal_dialog

/**
 * 音量来源
 */
public enum class `Constant$TYVolumeSourceType`{
    /**
     * 麦克风
     */
    MIC,
    /**
     * 播放
     */
    PLAYER
}
