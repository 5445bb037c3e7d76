package net.fennora.sytaren.speech.inter;

import android.content.Context;

import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.SpeechSource;

/**
 * One voice session: started for a view and a source, listening, speaking, and torn down.
 */
public interface IVoicePresenter {
    void init(Context context, IVoiceView voiceView, SpeechSource speechSource, int speechFrom);

    boolean isAlive();

    void destroy(boolean stopTts);

    void startASR();

    void endASR();

    void reset();

    void setContinueListening(boolean isContinueListening);

    void stopSpeak();

    void asrSuccess(SRData srData);
}
