/*
 * Wraps a text and a numeric level as a speech entry: the text is the content head and level 1
 * plays at low priority, any other level at high.
 */
package net.fennora.sytaren.ecsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;

class DisplayTtsPlayEntry extends TTSPlayEntry {

    public final String ttsContent;
    public final int speakLevel;

    public DisplayTtsPlayEntry(String ttsContent, int speakLevel) {
        super();
        this.ttsContent = ttsContent;
        this.speakLevel = speakLevel;
    }

    @NonNull
    @Override
    public TTS_SPEAK_LEVEL playLevel() {
        // 1 means low priority, anything else high
        return speakLevel == 1 ? TTS_SPEAK_LEVEL.LOW : TTS_SPEAK_LEVEL.HIGH;
    }

    /**
     * Returns the whole text as given, so the content head is the full message, or null if the
     * constructor got null.
     */
    @Nullable
    @Override
    public String ttsContentHead() {
        return ttsContent;
    }
}
