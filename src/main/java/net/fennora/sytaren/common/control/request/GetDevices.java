package net.fennora.sytaren.common.control.request;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the car for its controllable devices ("get-devices").
 */
public class GetDevices extends ControlRequest {

    public GetDevices(String requestId) {
        super(requestId);
    }

    @NonNull
    @Override
    public String getIntent() {
        return "get-devices";
    }

    @NonNull
    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("requestId", requestId);
            jsonObject.put("intent", getIntent());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
