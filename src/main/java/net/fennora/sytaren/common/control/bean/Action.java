package net.fennora.sytaren.common.control.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An action on a car device service: device (did), service (siid), action (aiid) and its input values.
 */
public class Action {
    public String did;
    public int siid;
    public int aiid;
    @Nullable
    public List in;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getSiid() {
        return siid;
    }

    public void setSiid(int siid) {
        this.siid = siid;
    }

    public int getAiid() {
        return aiid;
    }

    public void setAiid(int aiid) {
        this.aiid = aiid;
    }

    @Nullable
    public List getIn() {
        return in;
    }

    public void setIn(@Nullable List in) {
        this.in = in;
    }

    @Nullable
    public JSONObject toJSONObject() {
        try {
            JSONObject object = new JSONObject();
            object.put("did", did);
            object.put("siid", siid);
            object.put("aiid", aiid);
            if (in != null) {
                JSONArray array = new JSONArray();
                for (Object value : in) {
                    array.put(value);
                }
                object.put("in", array);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Null when did, siid or aiid is missing. */
    @Nullable
    public static Action parseJson(@NonNull JSONObject object) {
        try {
            Action action = new Action();
            action.setDid(object.getString("did"));
            action.setSiid(object.getInt("siid"));
            action.setAiid(object.getInt("aiid"));
            JSONArray array = object.optJSONArray("in");
            if (array != null) {
                List<Object> in = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    in.add(array.opt(i));
                }
                action.setIn(in);
            }
            return action;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
