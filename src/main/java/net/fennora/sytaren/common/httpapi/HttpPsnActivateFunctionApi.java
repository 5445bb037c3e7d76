package net.fennora.sytaren.common.httpapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.common.httpapi.response.AcquireRightResponse;
import net.fennora.sytaren.common.httpapi.response.GetDeviceFunctionResponse;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Functions of the device: which it supports, activating some, and the right to one of them.
 */
public class HttpPsnActivateFunctionApi extends HttpPsnApiBase {
    private static final String TAG = "HttpPsnActivateFunctionApi";

    public HttpPsnActivateFunctionApi(@Nullable HttpResponseCallback callback) {
        super(callback);
    }

    /**
     * The callback gets onGetDeviceFunctions.
     */
    public void getDeviceFunctions() {
        post("device-functions", new JSONObject(), (callback, code, context, requestId) ->
                callback.onGetDeviceFunctions(GSON.fromJson(context.toString(), GetDeviceFunctionResponse.class), requestId));
    }

    /**
     * Activates the functions with these codes; the callback gets onSuccess.
     */
    public void activateFunction(@NonNull String[] functionCodes) {
        JSONObject context = new JSONObject();
        try {
            context.put("function_codes", new JSONArray(functionCodes));
        } catch (JSONException e) {
            L.e(TAG, e, "activateFunction");
        }
        post("activate-function", context, (callback, code, result, requestId) -> callback.onSuccess(code, requestId));
    }

    /**
     * The right to one function for the given time units; the callback gets onAcquireRightResponse.
     */
    public void getDeviceFunctionInfo(@NonNull String functionCode, @NonNull String[] timeUnits) {
        JSONObject context = new JSONObject();
        try {
            context.put("function_code", functionCode);
            context.put("time_units", new JSONArray(timeUnits));
        } catch (JSONException e) {
            L.e(TAG, e, "getDeviceFunctionInfo");
        }
        post("device-function-info", context, (callback, code, result, requestId) ->
                callback.onAcquireRightResponse(GSON.fromJson(result.toString(), AcquireRightResponse.class), requestId));
    }
}
