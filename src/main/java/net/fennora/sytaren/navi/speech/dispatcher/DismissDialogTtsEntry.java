/*
 * Carries one text to the TTS presenter at SELF level and closes the speech dialog as soon as
 * playback of that text reports any status other than Start.
 */
package net.fennora.sytaren.navi.speech.dispatcher;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;

/**
 * Reads the given text and dismisses the speech dialog once playback leaves the start state.
 */
class DismissDialogTtsEntry extends TTSPlayEntry {
    public final String content;

    public DismissDialogTtsEntry(String content) {
        this.content = content;
    }

    @Override
    public String ttsContentHead() {
        return this.content;
    }

    @Override
    @NonNull
    public TTS_SPEAK_LEVEL playLevel() {
        return TTS_SPEAK_LEVEL.SELF;
    }

    @Override
    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
        // The dialog is closed only while VoicePresenter is alive; the base handling still runs
        // afterwards, and its return value is passed on unchanged.
        if (status != TTSPresenter.TTSPlayStatus.Start && VoicePresenter.getPresenter().isAlive()) {
            VoiceBridge.getImpl().dismissSpeechDialog();
        }

        return super.OnPlayStatusChange(status);
    }
}
