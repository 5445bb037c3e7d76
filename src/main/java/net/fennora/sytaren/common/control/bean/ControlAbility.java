package net.fennora.sytaren.common.control.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a car property (key sent when set, name shown).
 */
public class ControlAbility {
    public int key;
    public String name;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public JSONObject toJSONObject() {
        try {
            JSONObject object = new JSONObject();
            object.put("key", key);
            object.put("name", name);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A missing key reads 0 and a missing name "". */
    @NonNull
    public static ControlAbility parseJson(@NonNull JSONObject object) {
        ControlAbility ability = new ControlAbility();
        ability.setKey(object.optInt("key"));
        ability.setName(object.optString("name"));
        return ability;
    }
}
