package net.fennora.sytaren.music.constant;

/**
 * 音乐模块通过 EventBus 发送的字符串事件；收发两端都用 VALUE 比较
 */
public enum EventConstants {
    /**
     * 语音指令换了播放列表
     */
    MUSIC_SPEECH_CHANGE_AUDIOLIST("music_speech_change_audiolist"),
    /**
     * 开始播放新的一首
     */
    MUSIC_START_PLAYING("music_start_playing"),
    /**
     * 音频下载 / 本地扫描完成
     */
    DOWNLOAD_COMPLETE("download_complete"),
    /**
     * 封面图片取到
     */
    ON_GET_PIC_COMPLETE("on_get_pic_complete"),
    /**
     * QQ 音乐收藏状态变化
     */
    QQ_FAVOURITE_STATE_CHANGE("qq_favourite_state_change"),
    QQ_ADD_FAVOURITE("qq_add_favourite"),
    QQ_REMOVE_FAVOURITE("qq_remove_favourite");

    public final String VALUE;

    EventConstants(String value) {
        this.VALUE = value;
    }
}
