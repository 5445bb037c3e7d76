package net.fennora.sytaren.common.httpapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the server's JSON APIs. A request POSTs {"context": body} to
 * "<base url>/<version>/<api name>.json" with the X-* headers; the reply is
 * {"code": 0, "message": "...", "context": {...}}. Code 0 maps "context" onto getClazz() and calls
 * onSuccess with the "context" text; any other code, an HTTP error or a transport error calls
 * onFailure with the raw body.
 * post() delivers both callbacks on the main thread, asyncPost() on the network thread.
 *
 * @param <Q> request body type
 * @param <T> response type (the reply's "context")
 */
public abstract class HttpApiBase<Q, T> {
    protected static final String TAG = "HttpApiBase";

    public static final String PROTOCOL_VERSION = "v3.3.3";
    public static final String SIGN_KEY = "abc123";

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType APPLICATION_TEXT = MediaType.parse("application/text; charset=utf-8");

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Files in a body are written as their path; their content goes as form data (postFormData).
     */
    private static final Gson sGson = new GsonBuilder()
            .registerTypeHierarchyAdapter(File.class, new TypeAdapter<File>() {
                @Override
                public void write(JsonWriter out, File value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getPath());
                    }
                }

                @Override
                public File read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new File(in.nextString());
                }
            })
            .create();
    private static volatile OkHttpClient sClient;
    @Nullable
    private static IOkHttpCallback sIOkHttpCallback;

    /**
     * The whole request body, {"context": ...}; null until setBody is called.
     */
    @Nullable
    protected JSONObject mContextJSON;
    @Nullable
    private JSONException mBodyError;
    @Nullable
    @SuppressWarnings("rawtypes")
    private JsonHttpResponseListener mListener;

    public HttpApiBase() {
    }

    /**
     * Name of the API, the last part of the URL path.
     */
    public abstract String getApiName();

    /**
     * Type the reply's "context" is mapped onto; null hands null to onSuccess.
     */
    @Nullable
    public abstract Class<T> getClazz();

    /**
     * Lets the host app build every request body (e.g. to encrypt it). Null keeps the plain body.
     */
    public static void setIOkHttpCallback(@Nullable IOkHttpCallback callback) {
        sIOkHttpCallback = callback;
    }

    @NonNull
    public static String getUserId(@NonNull Context context) {
        String userId = Accounts.getUserId(context);
        return userId == null ? "" : userId;
    }

    @NonNull
    public String getToken() {
        String token = Accounts.getToken(MainApplication.getInstance());
        return token == null ? "" : token;
    }

    public String getBaseUrl() {
        return HttpConstants.getBaseUrl();
    }

    @NonNull
    public String getURL() {
        return getBaseUrl() + "/" + PROTOCOL_VERSION + "/" + getApiName() + ".json";
    }

    /**
     * Upper-case MD5 of token, device id, key, uri and time in seconds, then "," and that time.
     */
    @NonNull
    public String getSign() {
        String uri = "/" + PROTOCOL_VERSION + "/" + getApiName() + ".json";
        long signTime = System.currentTimeMillis() / 1000;
        String id = AppUtil.getImei(MainApplication.getInstance());
        String waitSignStr = getToken() + id + SIGN_KEY + uri + signTime;
        L.v(TAG, "Sign:" + uri + signTime);
        return MD5Utils.Md5(waitSignStr).toUpperCase() + "," + signTime;
    }

    /**
     * Wraps the body as {"context": body}. A JSONObject or JSON text is taken as is, any other
     * object (normally a Q) is turned into JSON by its fields. Null clears the body.
     */
    public void setBody(@Nullable Object body) {
        if (body == null) {
            mContextJSON = null;
            mBodyError = null;
            return;
        }
        try {
            Object context;
            if (body instanceof JSONObject) {
                context = body;
            } else if (body instanceof String) {
                context = new JSONObject((String) body);
            } else {
                context = new JSONObject(sGson.toJson(body));
            }
            JSONObject json = new JSONObject();
            json.put("context", context);
            mContextJSON = json;
            mBodyError = null;
        } catch (JSONException e) {
            L.e(TAG, e, "setBody " + getApiName());
            mContextJSON = null;
            mBodyError = e;
        }
    }

    /**
     * Sends the given JSON as the whole body, without the "context" wrapper.
     */
    public void setCustomBody(@Nullable JSONObject body) {
        mContextJSON = body;
        mBodyError = null;
    }

    /**
     * The listener gets the reply mapped onto getClazz().
     */
    public void setOnJsonHttpResponseListener(@Nullable JsonHttpResponseListener<?> listener) {
        mListener = listener;
    }

    @NonNull
    public static MediaType getTextPlainMediaType() {
        return TEXT_PLAIN;
    }

    @NonNull
    public RequestBody buildRequestBody(@NonNull String content, @Nullable MediaType mediaType) {
        IOkHttpCallback callback = sIOkHttpCallback;
        if (callback != null) {
            RequestBody body = callback.buildRequestBody(content, mediaType);
            if (body != null) {
                return body;
            }
        }
        return RequestBody.create(content, mediaType);
    }

    /**
     * The body is Base64-encoded; headers carry the signature, the user and the client/device.
     */
    public Request getRequest() {
        if (mBodyError != null) {
            throw new IllegalStateException("setBody " + getApiName(), mBodyError);
        }
        String url = getURL();
        L.d(TAG, "url:" + url);
        String bodyStr = mContextJSON == null ? "{\"context\": {}}" : mContextJSON.toString();
        LogString.log("body:", bodyStr, TAG);
        RequestBody requestBody = buildRequestBody(Base64Encoder.encode(bodyStr), APPLICATION_TEXT);
        return addHeaders(new Request.Builder().url(url)).post(requestBody).build();
    }

    /**
     * The X-* headers every request carries.
     */
    @NonNull
    protected Request.Builder addHeaders(@NonNull Request.Builder builder) {
        Context context = MainApplication.getInstance();
        builder.addHeader("X-BIZ", "android");
        builder.addHeader("X-SIGN", getSign());
        builder.addHeader("X-USERID", getUserId(context));
        builder.addHeader("X-TOKEN", getToken());
        String language = AppUtil.getLanguage(context);
        builder.addHeader("X-LANGUAGE", language == null ? "" : language);
        builder.addHeader("X-PROJECT", HttpApiUtil.getXProject());
        builder.addHeader("X-DEVICE", HttpApiUtil.getEncodeXDeviceStr());
        builder.addHeader("X-CLIENT", HttpApiUtil.getEncodeXClientStr());
        return builder;
    }

    /**
     * A multipart request to this API under the given base URL: the body as the form field
     * "context" and each file as a "files" part.
     */
    @NonNull
    protected Request buildFormDataRequest(@Nullable String baseUrl, @Nullable List<File> files) {
        if (mBodyError != null) {
            throw new IllegalStateException("setBody " + getApiName(), mBodyError);
        }
        String url = HttpConstants.chooseBaseUrl(baseUrl) + "/" + PROTOCOL_VERSION + "/" + getApiName() + ".json";
        L.d(TAG, "form url:" + url);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Object context = mContextJSON == null ? null : mContextJSON.opt("context");
        body.addFormDataPart("context", context == null ? "{}" : context.toString());
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isFile()) {
                    body.addFormDataPart("files", file.getName(), RequestBody.create(file, OCTET_STREAM));
                }
            }
        }
        return addHeaders(new Request.Builder().url(url)).post(body.build()).build();
    }

    /**
     * Sends the body and the files as form data to this API under the given base URL; the
     * listener is called on the main thread.
     */
    public void postFormData(@Nullable String baseUrl, @Nullable List<File> files) {
        Request request;
        try {
            request = buildFormDataRequest(baseUrl, files);
        } catch (Exception e) {
            L.e(TAG, e, "build form request " + getApiName());
            deliverFailure(mListener, e, null, true);
            return;
        }
        send(request, true);
    }

    /**
     * Sends the request; the listener is called on the main thread.
     */
    public void post() {
        send(true);
    }

    /**
     * Sends the request; the listener is called on the network thread.
     */
    public void asyncPost() {
        send(false);
    }

    private void send(final boolean onMainThread) {
        Request request;
        try {
            request = getRequest();
        } catch (Exception e) {
            L.e(TAG, e, "build request " + getApiName());
            deliverFailure(mListener, e, null, onMainThread);
            return;
        }
        send(request, onMainThread);
    }

    @SuppressWarnings("rawtypes")
    private void send(@NonNull Request request, final boolean onMainThread) {
        final JsonHttpResponseListener listener = mListener;
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                L.e(TAG, e, "onFailure " + getApiName());
                deliverFailure(listener, e, null, onMainThread);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String content = null;
                try {
                    ResponseBody body = response.body();
                    content = body == null ? null : body.string();
                } catch (IOException e) {
                    deliverFailure(listener, e, null, onMainThread);
                    return;
                } finally {
                    response.close();
                }
                LogString.log("response:", content, TAG);
                if (!response.isSuccessful()) {
                    deliverFailure(listener, new JsonHttpResponseException(response.code(), response.message()),
                            content, onMainThread);
                    return;
                }
                handleContent(listener, content, onMainThread);
            }
        });
    }

    /**
     * Code 0 hands the "context" mapped onto getClazz() and the "context" text to onSuccess.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void handleContent(@Nullable JsonHttpResponseListener listener, @Nullable String content,
                               boolean onMainThread) {
        final Object result;
        final String contextText;
        try {
            JSONObject json = new JSONObject(TextUtils.isEmpty(content) ? "{}" : content);
            int code = json.optInt("code", -1);
            if (code != 0) {
                deliverFailure(listener, new JsonHttpResponseException(code, json.optString("message")),
                        content, onMainThread);
                return;
            }
            Class<T> clazz = getClazz();
            Object context = json.opt("context");
            contextText = context == null || context == JSONObject.NULL ? null : context.toString();
            if (clazz == null || contextText == null) {
                result = null;
            } else {
                result = sGson.fromJson(contextText, clazz);
            }
        } catch (Exception e) {
            L.e(TAG, e, "parse " + getApiName());
            deliverFailure(listener, e, content, onMainThread);
            return;
        }
        if (listener == null) {
            return;
        }
        if (onMainThread) {
            sMainHandler.post(() -> listener.onSuccess(result, contextText));
        } else {
            listener.onSuccess(result, contextText);
        }
    }

    @SuppressWarnings("rawtypes")
    private static void deliverFailure(@Nullable JsonHttpResponseListener listener, Throwable throwable,
                                           @Nullable String content, boolean onMainThread) {
        if (listener == null) {
            return;
        }
        if (onMainThread) {
            sMainHandler.post(() -> listener.onFailure(throwable, content));
        } else {
            listener.onFailure(throwable, content);
        }
    }

    @NonNull
    protected static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (HttpApiBase.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    /**
     * Builds request bodies in place of the default.
     */
    public interface IOkHttpCallback {
        RequestBody buildRequestBody(String content, MediaType mediaType);
    }

    /**
     * Result of a request. onSuccess gets the mapped "context" and the raw reply; onFailure gets
     * the cause (a JsonHttpResponseException for a server or HTTP error code) and the raw reply,
     * which may be null.
     */
    public interface JsonHttpResponseListener<T> {
        void onSuccess(T response, String content);

        void onFailure(Throwable throwable, String content);
    }

    /**
     * A reply whose code is not 0, or an HTTP error status.
     */
    public static class JsonHttpResponseException extends Exception {
        private final int code;

        public JsonHttpResponseException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @NonNull
        @Override
        public String toString() {
            return "JsonHttpResponseException{code=" + code + ", message=" + getMessage() + "}";
        }
    }
}
