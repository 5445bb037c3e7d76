package net.fennora.sytaren.speech.model;

import net.fennora.sytaren.speech.txz.tmp.ITmpTTSModel;

/**
 * A TXZ TTS voice: the engine's model behind the list entry.
 */
public class TxzVoiceResourceEntity extends VoiceResourceEntity {
    public ITmpTTSModel ttsModel;

    public TxzVoiceResourceEntity() {
    }

    public ITmpTTSModel getTtsModel() {
        return ttsModel;
    }

    public void setTtsModel(ITmpTTSModel ttsModel) {
        this.ttsModel = ttsModel;
    }
}
