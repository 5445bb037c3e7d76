package net.fennora.sytaren.log;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.presenter.TTSPresenter;

/**
 * Speaks navigation text through the application-wide TTS presenter.
 */
public final class TtsSpeaker {
    /**
     * The presenter is looked up on every call and not held here.
     */
    public static void naviSpeak(String text) {
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak(text);
    }

    /**
     * The message callers speak when content could not be loaded (e.g. "获取节目失败"): spoken the same way, on
     * the navigation voice channel.
     */
    public static void naviSpeak2(String text) {
        naviSpeak(text);
    }
}
