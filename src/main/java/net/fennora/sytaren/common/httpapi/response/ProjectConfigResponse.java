package net.fennora.sytaren.common.httpapi.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.common.httpapi.SDKConfigParams;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration of the project behind an SDK key: whether the key has expired and a list of
 * parameters {"key", "value", "children"}. It is stored as JSON text (convert2Json) and read back
 * into a map by key (convert2Object), with the key's validity and expiry added as the parameters
 * "isValid" and "isExpired".
 */
public class ProjectConfigResponse extends BaseResponse {
    private static final String TAG = "ProjectConfigResponse";

    private int isExpired;
    /**
     * Kept as JSON so that numbers stay whole numbers when stored and read back.
     */
    @Nullable
    private JsonArray config;

    public int getIsExpired() {
        return isExpired;
    }

    /**
     * The parameters of the response (none when null) followed by "isValid" and "isExpired", as a
     * JSON array.
     */
    @NonNull
    public static String convert2Json(@Nullable ProjectConfigResponse response, boolean isExpired, boolean isValid) {
        JSONArray array = new JSONArray();
        try {
            if (response != null && response.config != null) {
                array = new JSONArray(response.config.toString());
            }
            array.put(new JSONObject().put("key", "isValid").put("value", isValid));
            array.put(new JSONObject().put("key", "isExpired").put("value", isExpired));
        } catch (JSONException e) {
            L.e(TAG, e, "convert2Json");
        }
        return array.toString();
    }

    /**
     * Reads text made by convert2Json into a map by key; null for empty or unreadable text.
     */
    @Nullable
    public static HashMap<String, SDKConfigParams> convert2Object(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            HashMap<String, SDKConfigParams> map = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String key = item.optString("key");
                Object value = item.opt("value");
                if (value == JSONObject.NULL) {
                    value = null;
                }
                List<Object> children = null;
                JSONArray childArray = item.optJSONArray("children");
                if (childArray != null) {
                    children = new ArrayList<>(childArray.length());
                    for (int j = 0; j < childArray.length(); j++) {
                        children.add(childArray.get(j));
                    }
                }
                map.put(key, new SDKConfigParams(key, value, children));
            }
            return map;
        } catch (JSONException e) {
            L.e(TAG, e, "convert2Object");
            return null;
        }
    }
}
