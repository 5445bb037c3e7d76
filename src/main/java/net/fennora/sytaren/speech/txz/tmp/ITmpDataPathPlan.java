package net.fennora.sytaren.speech.txz.tmp;

import org.json.JSONObject;

/**
 * One planned route as JSON (routeId, strategyText).
 */
public class ITmpDataPathPlan {
    public final JSONObject json;

    public ITmpDataPathPlan(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
