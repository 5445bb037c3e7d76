package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.speech.model.VoiceResourceEntity;

public interface ResourceDownLoadListener {
    void onComplete(VoiceResourceEntity resourceEntity);

    void onFail(VoiceResourceEntity resourceEntity, int code, String reason);

    void onProcess(VoiceResourceEntity voiceResourceEntity, int progress);

    void onStart(VoiceResourceEntity voiceResourceEntity);

    void onWait(VoiceResourceEntity resourceEntity);
}
