package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.speech.presenter.VoiceSlaver;

/**
 * A voice slaver that shows a numbered list: the choices the user can speak, and what picking one
 * does.
 */
public interface MvwForMulSelectListener extends SpeechStatsAction {
    String[] getMulSelectArray();

    VoiceSlaver.ProcessResult onMulSelect(int index);
}
