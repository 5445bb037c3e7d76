/*
 * Uploads vehicle track data. upload rejects an empty string on the caller's thread. On a pool
 * thread it then checks connectivity, wraps the given JSON under a "data" key and sends it through
 * a fresh VehicleTrackingDataHttp with asyncPost. Results and errors are only logged; nothing is
 * returned to the caller.
 */
package net.fennora.sytaren.common.httpapi.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.BaseResponse;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 车辆轨迹
 **/
public class VehicleTrackingDataHttp extends HttpApiBase<Object, BaseResponse> {
    private static final String TAG = "VehicleTrackingDataHttp";

    public VehicleTrackingDataHttp() {
        super();
    }

    @Override
    public @NonNull String getApiName() {
        return "vehicle-tracking-data";
    }

    @Override
    public @Nullable Class<BaseResponse> getClazz() {
        return BaseResponse.class;
    }

    public static void upload(String carJsonString) {
        // Null and empty strings are rejected before any thread work, so no pool task is queued
        // for them.
        if (TextUtils.isEmpty(carJsonString)) {
            L.w(TAG, "upload: carJsonString is empty");
            return;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            // Connectivity is checked when the pool task runs; when offline, the data is discarded
            // with a warning and nothing is kept for later.
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                L.w(TAG, "upload: network is not open");
                return;
            }
            try {
                JSONObject body = new JSONObject();
                // The string is parsed, not inserted as text, so the body holds a nested object.
                // Malformed JSON throws here and is logged below together with the raw string.
                body.put("data", new JSONObject(carJsonString));
                // A new instance per upload means concurrent uploads never share a body or
                // listener.
                VehicleTrackingDataHttp vehicleTrackingDataHttp = new VehicleTrackingDataHttp();
                vehicleTrackingDataHttp.setBody(body);
                vehicleTrackingDataHttp.setOnJsonHttpResponseListener(new JsonHttpResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response, String strResult) {
                        LogString.log("upload onSuccess: ", strResult, TAG);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String strResult) {
                        L.e(TAG, throwable, "upload onFailure: " + strResult);
                    }
                });
                vehicleTrackingDataHttp.asyncPost();
            } catch (JSONException e) {
                L.e(TAG, e, "upload parse error: " + carJsonString);
            } catch (Throwable e) {
                // Catching Throwable keeps any other failure inside the pool task and reduces it
                // to a log entry.
                L.e(TAG, e, "upload error");
            }
        });
    }
}
