/*
 * Holds one app search entry as a raw JSONObject, which the constructor, the public field or the
 * setter can supply.
 */
package net.fennora.sytaren.speech.txz.tmp;

import org.json.JSONObject;

public class ITmpDataAppItem {
    public JSONObject json;

    public ITmpDataAppItem() {}

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public ITmpDataAppItem(JSONObject json) {
        this.json = json;
    }
}
