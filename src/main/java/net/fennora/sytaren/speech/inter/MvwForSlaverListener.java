package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.speech.presenter.VoiceSlaver;

/**
 * A voice slaver that also answers wake words: a recognised word is handed to it directly.
 */
public interface MvwForSlaverListener extends SpeechStatsAction {
    VoiceSlaver.ProcessResult dispatchMvw(String word);
}
