package com.velriria.multimodal_dialog

/**
 * 聊天方式
 */
enum class `Constant$TYChatType`{
    /**
     * 音频
     */
    AUDIO,
    /**
     * 音视频
     */
    AUDIO_AND_VIDEO
}
