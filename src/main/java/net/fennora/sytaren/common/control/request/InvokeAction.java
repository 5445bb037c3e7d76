/*
 * Builds the control request that asks the other side to run an action, serialized as a JSON
 * object carrying the request id, the fixed intent "invoke-action" and, when one is set, the
 * action's own JSON form.
 */
package net.fennora.sytaren.common.control.request;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.control.bean.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class InvokeAction extends ControlRequest {

    public Action action;

    public InvokeAction(String requestId) {
        super(requestId);
    }


    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @NonNull
    @Override
    public String getIntent() {
        return "invoke-action";
    }

    @NonNull
    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestId", requestId);
            jsonObject.put("intent", getIntent());
            // The "action" key is left out entirely when no action is set or its toJSONObject
            // returns null, so receivers must treat it as optional.
            if (action != null) {
                JSONObject obj = action.toJSONObject();
                if (obj != null) {
                    jsonObject.put("action", obj);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; callers then get an empty string rather
        // than partial JSON.
        return "";
    }
}
