package net.fennora.sytaren.speech.txz.tmp;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place as JSON (name, address, lat/lng ...), the form the engine shows and hands back.
 */
public class ITmpDataPoi {
    public final JSONObject json;

    public ITmpDataPoi(@NonNull JSONObject json) {
        this.json = json;
    }

    /**
     * A place holding its own copy of json, so later changes to json do not reach it.
     */
    public static ITmpDataPoi createCopyJson(@NonNull JSONObject json) throws JSONException {
        return new ITmpDataPoi(new JSONObject(json.toString()));
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * "lat,lng" from the place's lat and lng, or "" when it has none.
     */
    public String getLocation() {
        if (!json.has("lat") || !json.has("lng")) {
            return "";
        }
        return json.optDouble("lat") + "," + json.optDouble("lng");
    }
}
