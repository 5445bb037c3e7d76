package net.fennora.sytaren.speech.engine;

import android.content.Context;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;

public interface IEngineTTS {
    void initTTS(Context context);

    TTSPlayEntry getCurrentPlayEntry();

    void setTTSRole(VoiceResourceEntity entity, OnSetRoleResultListener listener);

    int getPlayState();

    void onEngineEnd();

    void release();

    int speechSpeak(TTSPlayEntry playEntry);

    void stopSpeak();

    void onCarVrSpeakEnd();
}
