package net.fennora.sytaren.speech.inter;

import java.util.List;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;

public interface SpeechResourceView {
    void onResourceLoaded(List<VoiceResourceEntity> data);

    void useSource(VoiceResourceEntity source, OnSetRoleResultListener listener);

    void onLoadTittle(VoiceResourceEntity entity);

    VoiceResourceEntity getLoadTittle();
}
