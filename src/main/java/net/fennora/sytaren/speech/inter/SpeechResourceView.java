package net.fennora.sytaren.speech.inter;

import android.content.Context;

import java.util.List;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;

/**
 * The voice resource picker: the voices found, the one in use, and where to show progress.
 */
public interface SpeechResourceView {
    Context getContext();

    void onResourceLoaded(List<VoiceResourceEntity> data);

    void useSource(VoiceResourceEntity source, OnSetRoleResultListener listener);

    void onLoadTittle(VoiceResourceEntity entity);

    VoiceResourceEntity getLoadTittle();
}
