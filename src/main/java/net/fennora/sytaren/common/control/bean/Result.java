package net.fennora.sytaren.common.control.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car's answer to an invoked action: which device/service/action and its status (see RespMessage).
 */
public class Result {
    public String did;
    public int siid;
    public int aiid;
    public int status;
    public String description;

    public String getDid() {
        return did;
    }

    public int getSiid() {
        return siid;
    }

    public int getAiid() {
        return aiid;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    /** Null when did, siid, aiid or status is missing. */
    @Nullable
    public static Result parseJson(@NonNull JSONObject object) {
        try {
            Result result = new Result();
            result.did = object.getString("did");
            result.siid = object.getInt("siid");
            result.aiid = object.getInt("aiid");
            result.status = object.getInt("status");
            result.description = object.optString("description");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
