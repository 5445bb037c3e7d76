package net.fennora.sytaren.common.httpapi;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the device function server (PSN): the device token here, functions, rights and
 * orders in the subclasses. Each request POSTs {"request_id", "context"} as JSON to
 * "<psn base url>/<api>" and reports to the HttpResponseCallback on the main thread: code 0 to the
 * request's own result, any other code or a transport error to onError.
 */
public class HttpPsnApiBase {
    private static final String TAG = "HttpPsnApiBase";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String SP_KEY_PSN_TOKEN = "psn_token";
    public static final int CODE_REQUEST_ERROR = -200001;

    protected static final Gson GSON = new Gson();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    protected final HttpResponseCallback mCallback;

    public HttpPsnApiBase(@Nullable HttpResponseCallback callback) {
        this.mCallback = callback;
    }

    /**
     * What to do with the "context" of a successful reply.
     */
    protected interface PsnResult {
        void onResult(@NonNull HttpResponseCallback callback, int code, @NonNull JSONObject context, String requestId);
    }

    @NonNull
    protected static String getPsnToken() {
        String token = SpUtil.getString(MainApplication.getInstance(), SP_KEY_PSN_TOKEN, "");
        return token == null ? "" : token;
    }

    /**
     * Asks for the device token for an action (e.g. "login"); withHeadUnit adds the connected head
     * unit's id. The token is kept for later requests; the callback gets onSuccess(code, request id).
     */
    public void requestToken(@NonNull String action, boolean withHeadUnit) {
        JSONObject context = new JSONObject();
        try {
            context.put("action", action);
            context.put("user_id", HttpApiBase.getUserId(MainApplication.getInstance()));
            if (withHeadUnit) {
                context.put("hu_id", SpUtil.getString(MainApplication.getInstance(), "SP_KEY_HUID", ""));
            }
        } catch (JSONException e) {
            L.e(TAG, e, "requestToken");
        }
        post("device-token", context, (callback, code, result, requestId) -> {
            SpUtil.put(MainApplication.getInstance(), SP_KEY_PSN_TOKEN, result.optString("token"));
            callback.onSuccess(code, requestId);
        });
    }

    protected final void post(@NonNull String api, @NonNull JSONObject context, @NonNull PsnResult result) {
        final String requestId = UUID.randomUUID().toString();
        Request request;
        try {
            JSONObject body = new JSONObject();
            body.put("request_id", requestId);
            body.put("context", context);
            request = new Request.Builder()
                    .url(HttpConstants.getPsnBaseUrl() + "/" + api)
                    .addHeader("X-BIZ", "android")
                    .addHeader("X-TOKEN", getPsnToken())
                    .addHeader("X-PROJECT", HttpApiUtil.getXProject())
                    .addHeader("X-DEVICE", HttpApiUtil.getEncodeXDeviceStr())
                    .addHeader("X-CLIENT", HttpApiUtil.getEncodeXClientStr())
                    .post(RequestBody.create(body.toString(), JSON))
                    .build();
        } catch (Exception e) {
            L.e(TAG, e, "build " + api);
            error(CODE_REQUEST_ERROR, e.getMessage());
            return;
        }
        HttpApiBase.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                L.e(TAG, e, api + " onFailure");
                error(CODE_REQUEST_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody body = response.body();
                    String content = body == null ? "" : body.string();
                    L.d(TAG, api + " response: " + content);
                    if (!response.isSuccessful()) {
                        error(response.code(), response.message());
                        return;
                    }
                    JSONObject json = new JSONObject(content);
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        error(code, json.optString("message"));
                        return;
                    }
                    JSONObject context = json.optJSONObject("context");
                    final JSONObject resultContext = context == null ? new JSONObject() : context;
                    final String id = json.optString("request_id", requestId);
                    sMainHandler.post(() -> {
                        if (mCallback != null) {
                            result.onResult(mCallback, code, resultContext, id);
                        }
                    });
                } catch (Exception e) {
                    L.e(TAG, e, api + " parse");
                    error(CODE_REQUEST_ERROR, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(int code, String message) {
        sMainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onError(code, message);
            }
        });
    }
}
