package net.fennora.sytaren.speech.txz.tmp;

import org.json.JSONObject;

public interface ITmpIVoiceGUI {
    void close();

    void show(JSONObject obj);

    void updateStatus(ITmpDataVoiceImageStatus changed);

    ITmpDataPageInfo getPageInfo();
}
