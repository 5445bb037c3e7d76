package net.fennora.sytaren.im.protocol.http.response;

import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

/**
 * Base for IM HTTP replies. HttpRequest hands over the parsed body; code 0 goes to onResponse with
 * the body's "context" object, any other code to onError with the server's message. Local
 * failures (no network, bad params, I/O or parse errors) also end in onError, with the local
 * codes of IResult.
 */
public abstract class HttpResponse {

    protected static final String TAG = "IM-HttpResponse";

    protected final HttpResponseCallback mCallback;

    public HttpResponse(HttpResponseCallback callback) {
        this.mCallback = callback;
    }

    public abstract void onResponse(IResult result, @Nullable JSONObject data);

    public abstract void onError(IResult result);

    public int logLevel() {
        return Log.DEBUG;
    }

    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, TAG, tag, jsonObject);
    }

    public final void onResp(IResult result, JSONObject json) {
        LOG(logLevel(), getClass().getSimpleName(), json);
        if (result.isOk()) {
            onResponse(result, json.optJSONObject("context"));
        } else {
            result.errMsg = json.optString("message");
            onError(result);
        }
    }

    public final void onRespException(Exception e, String content) {
        LogUtil.LOG(Log.ERROR, TAG, getClass().getSimpleName() + " exception:" + e + " content:" + content);
        int code = e instanceof HttpRequest.RequestParamsErrorException
                ? IResult.CODE_PARAMS_ERROR : IResult.CODE_HTTP_ERROR;
        onError(new IResult(code, e.getMessage()));
    }

    public final void onRespNetworkError() {
        onError(new IResult(IResult.CODE_NETWORK_ERROR, "network unavailable"));
    }
}
