package net.fennora.sytaren.common.httpapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.common.httpapi.model.RecordOrderModel;
import net.fennora.sytaren.common.httpapi.response.OrderListResponse;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchases of device functions: the order list and recording new orders.
 */
public class HttpPsnBuyApiBase extends HttpPsnApiBase {
    private static final String TAG = "HttpPsnBuyApiBase";

    public HttpPsnBuyApiBase(@Nullable HttpResponseCallback callback) {
        super(callback);
    }

    /**
     * The callback gets onGetrequestOrderList.
     */
    public void requestOrderList() {
        post("order-list", new JSONObject(), (callback, code, context, requestId) ->
                callback.onGetrequestOrderList(GSON.fromJson(context.toString(), OrderListResponse.class), requestId));
    }

    /**
     * Records the orders on the server; the callback gets onSuccess.
     */
    public void requestOrderRecord(@NonNull List<RecordOrderModel> orders) {
        JSONObject context = new JSONObject();
        try {
            context.put("orders", new JSONArray(GSON.toJson(orders)));
        } catch (JSONException e) {
            L.e(TAG, e, "requestOrderRecord");
        }
        post("order-record", context, (callback, code, result, requestId) -> callback.onSuccess(code, requestId));
    }
}
