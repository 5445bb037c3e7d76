package net.fennora.sytaren.speech.tts;

/**
 * 播报优先级。TTSPresenter 按 level 排队：高的先播，严格更高的打断正在播的，同级先进先出；
 * 低于 REAL_TIME_CANNOT_BREAK_BY_NAVI 的播报可被导航播报打断。SELF 为语音助手自己的应答，
 * 暂停时也能播，并总是打断当前播报。
 */
public enum TTS_SPEAK_LEVEL {
    LOW(0),
    COMMON(1),
    IM(2),
    DIRECTION_TIME(3),
    REAL_TIME(4),
    REAL_TIME_SPECIAL(5),
    REAL_TIME_CANNOT_BREAK_BY_NAVI(6),
    HIGH(7),
    SELF(8);

    private final int level;

    TTS_SPEAK_LEVEL(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
