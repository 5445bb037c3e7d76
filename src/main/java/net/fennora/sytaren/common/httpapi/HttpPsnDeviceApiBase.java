package net.fennora.sytaren.common.httpapi;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.common.httpapi.response.AcquireRightResponse;

import org.json.JSONObject;

/**
 * Rights of the device to its functions.
 */
public class HttpPsnDeviceApiBase extends HttpPsnApiBase {

    public HttpPsnDeviceApiBase(@Nullable HttpResponseCallback callback) {
        super(callback);
    }

    /**
     * The callback gets onRequestAcquireRight.
     */
    public void requestAcquireRight() {
        post("acquire-right", new JSONObject(), (callback, code, context, requestId) ->
                callback.onRequestAcquireRight(GSON.fromJson(context.toString(), AcquireRightResponse.class), requestId));
    }
}
