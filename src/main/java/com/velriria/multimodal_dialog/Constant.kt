package com.velriria.multimodal_dialog

/**
 * The dialog SDK's constants, one enum per kind (Java sees them as Constant.ChainMode etc.).
 */
object Constant {

    enum class ChainMode() {

        //长链接模式
        WEBSOCKET,
        //实时音视频模式
        RTC,
    }

    enum class ChatMessageType {
        SPEAKING,RESPONDING;
    }

    enum class DialogMode(val value: String) {
        /**
         * DUPLEX carries "full_duplex", not its own name, so use value rather than name.
         */
        TAP2TALK("tap2talk"),PUSH2TALK("push2talk"),DUPLEX("full_duplex")
    }

    /**
     * Each value string differs from its constant name, so use value.
     */
    public enum class KeyWordsType(public val value : String) {
        MAIN("main_keyword"),OTHER("other_keyword")
    }

    /**
     * 聊天方式
     */
    enum class TYChatType{
        /**
         * 音频
         */
        AUDIO,
        /**
         * 音视频
         */
        AUDIO_AND_VIDEO
    }

    public enum class TYDebugInfoType {
        //性能监测
        PERFORMANCE_MONITOR,
        //网络监测
        NETWORK_MONITOR,
        //网络统计
        NETWORK_STATISTICS,
        //WS网络监测
        WS_NETWORK_MONITOR,
        //通用日志
        COMMON
    }

    /**
     * 音量来源
     */
    public enum class TYVolumeSourceType{
        /**
         * 麦克风
         */
        MIC,
        /**
         * 播放
         */
        PLAYER
    }
}
