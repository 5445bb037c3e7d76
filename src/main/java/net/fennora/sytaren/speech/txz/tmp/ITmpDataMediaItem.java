package net.fennora.sytaren.speech.txz.tmp;

import org.json.JSONObject;

/**
 * One media search hit as raw JSON, handed back to play() when the user picks it.
 */
public class ITmpDataMediaItem {
    public JSONObject json;

    public ITmpDataMediaItem() {
    }

    public ITmpDataMediaItem(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
