/*
 * Abstract base for the IM HTTP calls, where a subclass names its endpoint through getParams and
 * may give a JSON payload through getRequestJson. post checks the network, calls fillResponse,
 * builds a signed POST with buildRequest, then hands it to execute, which calls onReady, logs and
 * enqueues it on the shared OkHttp client. OkHttp's callback passes the parsed JSON, or the
 * failure, to the HttpResponse. The static client, main-thread handler and the lazily filled
 * device and client header caches are shared by every subclass.
 */
package net.fennora.sytaren.im.protocol.http.request;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.HttpApiUtil;
import net.fennora.sytaren.common.httpapi.ToastHttpCodeMessage;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LogUtil;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.NetUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequest {

    protected static final String TAG = "IM-HttpRequest";
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The client below reads this value only once, when the class initialises, so assigning it
     * later leaves the client's timeouts unchanged.
     */
    public static int timeoutSeconds = 10;
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build();
    public static final MediaType textMediaType = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Filled on the first buildRequest from HttpApiUtil and then reused by every request; reads
     * and writes are guarded by locking on the object itself.
     */
    public static final JSONObject deviceHeaders = new JSONObject();
    /**
     * Filled once by getClientHeader in the same way as deviceHeaders.
     */
    public static final JSONObject clientHeaders = new JSONObject();

    public static void setLocation(final double longitude, final double latitude) {
    }

    public static void LOG(int log, String key, String value) {
        LogUtil.LOG(log, TAG, key + ":" + value);
    }

    public void LOG(int log, String key, @Nullable JSONObject json) {
        LogUtil.LOG(log, TAG, key + "\n" + (Objects.isNull(json) ? "" : json));
    }

    public static class RequestParamsErrorException extends Exception {
        public RequestParamsErrorException(String message) {
            super(message);
        }
    }

    public abstract String getParams() throws RequestParamsErrorException;

    @Nullable
    public abstract JSONObject getRequestJson() throws RequestParamsErrorException;

    @Nullable
    public RequestBody getRequestBody() {
        return null;
    }

    public String getVersion() {
        return "v1.0";
    }

    @NonNull
    public String getBaseUrl() {
        return Config.get().getEnvironment().getUrlTalkie();
    }

    /**
     * Rejects both null and empty values; for example a subclass tagged "request/Foo" with an
     * empty roomId fails with "request/Foo request params error roomId:".
     */
    public void checkRequestParams(String name, String params) throws RequestParamsErrorException {
        if (TextUtils.isEmpty(params)) {
            throw new RequestParamsErrorException(String.format("%s request params error %s:%s", getTag(), name, params));
        }
    }

    public void checkRequestRoomId(String params) throws RequestParamsErrorException {
        checkRequestParams("roomId", params);
    }

    public void checkRequestUserId(String params) throws RequestParamsErrorException {
        checkRequestParams("userId", params);
    }

    /**
     * Static entry used from the Runnable in post, so the queued task only forwards to execute on
     * the main thread.
     */
    public static void executeRequest(HttpRequest httpRequest, Request request, HttpResponse httpResponse, IReadyImActionCallback iCallback) {
        httpRequest.execute(request, httpResponse, iCallback);
    }

    /**
     * Runs onReady before anything else, so a RemoteException from the callback is only logged and
     * never stops the request being sent.
     */
    public final void execute(Request request, HttpResponse httpResponse, IReadyImActionCallback callback) {
        if (null != callback) {
            try {
                onReady(callback);
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
        // Logging only: if getUrl or getRequestJson throws here, the log line is skipped, but the
        // already built request is still enqueued.
        try {
            int level = logLevel();
            String message = "OK_HTTP start request:" + getUrl();
            JSONObject requestJson = getRequestJson();
            JSONObject json = null;
            if (requestJson != null) {
                try {
                    json = new JSONObject().put("context", requestJson);
                } catch (JSONException e) {
                    L.e(TAG, e);
                }
            }
            LOG(level, message, json);
        } catch (RequestParamsErrorException e) {
            L.e(TAG, e);
        }

        // enqueue runs the request asynchronously, so onFailure and onResponse run on OkHttp's
        // worker threads rather than the caller's.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                L.e(TAG, e);
                String message = e.getMessage();
                // A cancelled call is sent again through post, which rebuilds the request with a
                // fresh X-SIGN timestamp; every other IOException goes to onRespException with
                // empty content.
                if (!TextUtils.isEmpty(message) && message.contains("Canceled")) {
                    LOG(logLevel(), getTag(), "IOException[ Canceled ]");
                    post(httpResponse, callback);
                } else {
                    httpResponse.onRespException(e, "");
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String content = "";
                try {
                    ResponseBody body = response.body();
                    if (null != body) {
                        content = body.string();
                    }
                    // An empty or non-JSON body, or one without an integer "code", throws here and
                    // reaches onRespException together with the raw text that was read.
                    JSONObject json = new JSONObject(content);
                    int rsp = json.getInt("code");
                    // Only these two codes show a toast; every code, these included, is still
                    // passed on to onResp.
                    if (rsp == 1015 || rsp == 1021) {
                        ToastHttpCodeMessage.toastCodeMessage(MainApplication.getInstance(), rsp, HttpRequest.this.toString());
                    }
                    httpResponse.onResp(new IResult(rsp), json);
                } catch (Exception e) {
                    L.e(TAG, e);
                    httpResponse.onRespException(e, content);
                }

            }
        });

    }


    /**
     * Signature is the uppercase MD5 of token, IMEI, a fixed string, the endpoint path and the
     * current time in seconds, followed by a comma and those seconds. For example, at 5000 ms the
     * value ends with ",5".
     */
    public final String getSign() throws RequestParamsErrorException {
        String token = Accounts.getToken(MainApplication.getInstance());
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        // Same path as getUrl without the base URL, so the signed path and the requested path both
        // come from getVersion and getParams.
        String url = "/" + getVersion() + "/" + getParams() + ".json";
        long after = System.currentTimeMillis() / 1000;
        return MD5Utils.Md5(token + AppUtil.getImei(MainApplication.getInstance()) + "abc123" + url + after).toUpperCase() + "," + after;
    }

    /**
     * With getParams returning "room/info", this gives the base URL followed by
     * "/v1.0/room/info.json".
     */
    public String getUrl() throws RequestParamsErrorException {
        return getBaseUrl() + "/" + getVersion() + "/" + getParams() + ".json";
    }

    public final Request buildRequest() throws RequestParamsErrorException {
        String url = getUrl();
        Request.Builder request = new Request.Builder().url(url);
        String body = "";
        JSONObject requestJson = getRequestJson();
        JSONObject json = null;
        if (Objects.nonNull(requestJson)) {
            try {
                json = new JSONObject().put("context", requestJson);
            } catch (JSONException e) {
                L.e(TAG, e);
            }
        }
        // The default body is the Base64 text of {"context": payload}; it stays empty when the
        // subclass has no payload.
        if (Objects.nonNull(json)) {
            body = Base64Encoder.encode(json.toString());
        }
        // X-PROJECT depends on the build: SDK builds use the configured project and leave the
        // header out when it is empty, while the other non-stand builds always send one. Stand
        // builds send none.
        if (Config.isSdk()) {
            final String xProject = KeyConfig.sdkConfig().getTalkieProject();
            if (TextUtils.isEmpty(xProject)) {
                L.e(TAG, "error x-project null");
            } else {
                request.addHeader("X-PROJECT", xProject);
            }
        } else if (Config.isMotorGy()) {
            final String xProject = BuildConfigBridge.getImpl().getXProject();
            request.addHeader("X-PROJECT", xProject);
        } else if (!Config.isStand()) {
            final String xProject = MainApplication.getInstance().getPackageName() + "-" + ChannelUtil.getLinkChannel(MainApplication.getInstance());
            request.addHeader("X-PROJECT", xProject);
        }
        request.addHeader("X-BIZ", "android");
        String token = Accounts.getToken(MainApplication.getInstance());
        // Missing token or user id are sent as empty strings, because OkHttp's addHeader does not
        // accept a null value.
        request.addHeader("X-TOKEN", TextUtils.isEmpty(token) ? "" : token);
        String userId = Accounts.getUserId(MainApplication.getInstance());
        request.addHeader("X-USERID", TextUtils.isEmpty(userId) ? "" : userId);
        if (Config.isSdk()) {
            request.addHeader("X-APP-ID", "3");
        }
        request.addHeader("X-SIGN", getSign());
        request.addHeader("X-LANGUAGE", AppUtil.getLanguage(MainApplication.getInstance()));

        String deviceHeader = null;
        // Double-checked fill: the unlocked length test skips the lock once the cache has entries,
        // and the second test inside the lock stops two threads from copying the source twice.
        if (deviceHeaders.length() == 0) {
            synchronized (deviceHeaders) {
                if (deviceHeaders.length() == 0) {
                    try {
                        JSONObject xDeviceJson = HttpApiUtil.getXDeviceJson();
                        if (xDeviceJson != null) {
                            Iterator<String> keys = xDeviceJson.keys();
                            while (keys.hasNext()) {
                                String nextKey = keys.next();
                                deviceHeaders.put(nextKey, xDeviceJson.opt(nextKey));
                            }
                        }
                    } catch (JSONException e) {
                        L.e(TAG, e);
                        // An empty string marks this request to go without X-DEVICE. A null source
                        // instead leaves the cache empty, so "{}" is sent and the lookup is tried
                        // again on the next build.
                        deviceHeader = "";
                    }
                }
            }
        }
        if (deviceHeader == null) {
            synchronized (deviceHeaders) {
                deviceHeader = deviceHeaders.toString();
            }
        }
        if (deviceHeader != null && deviceHeader.length() > 0) {
            request.addHeader("X-DEVICE", Base64Encoder.encode(deviceHeader));
        }

        String clientHeader = getClientHeader();
        if (clientHeader != null && clientHeader.length() > 0) {
            request.addHeader("X-CLIENT", Base64Encoder.encode(clientHeader));
        }

        L.d(TAG, "request url:" + url);
        L.d(TAG, "request body:" + json);
        L.d(TAG, "request X-SIGN:" + getSign());
        L.d(TAG, "request x-app-id:" + "3");
        String logUserId = Accounts.getUserId(MainApplication.getInstance());
        L.d(TAG, "request X-USERID:" + (TextUtils.isEmpty(logUserId) ? "" : logUserId));
        String logToken = Accounts.getToken(MainApplication.getInstance());
        // the token itself is not written to the log
        L.d(TAG, "request X-TOKEN:" + (TextUtils.isEmpty(logToken) ? "" : "***"));
        L.d(TAG, "request X-LANGUAGE:" + AppUtil.getLanguage(MainApplication.getInstance()));
        L.d(TAG, "request X-CLIENT:" + clientHeader);
        L.d(TAG, "request X-DEVICE:" + deviceHeader);
        // A subclass's own RequestBody takes precedence, and in that case the Base64 text body
        // built above is not sent.
        RequestBody requestBody = getRequestBody();
        if (Objects.isNull(requestBody)) {
            requestBody = RequestBody.create(textMediaType, body);
        }
        request.post(requestBody);
        // Tags the request with getTag so the call can be picked out on the client by that tag.
        request.tag(getTag());
        return request.build();
    }


    /**
     * Hook that post calls before the network check, letting a subclass prepare the HttpResponse.
     */
    public void fillResponse(HttpResponse httpResponse) {

    }

    /**
     * Hook that execute calls first whenever a callback is given; post arranges for it to run on
     * the main thread.
     */
    public void onReady(IReadyImActionCallback callback) throws RemoteException {

    }

    public void post(final HttpResponse httpResponse) {
        post(httpResponse, null);
    }

    /**
     * A null httpResponse makes this a no-op. The request is always built on the calling thread,
     * but execute, and so onReady, moves to the main thread whenever a callback is given and the
     * caller is not already on it. Parameter errors and a closed network are reported to
     * httpResponse without sending anything.
     */
    public void post(final @Nullable HttpResponse httpResponse, @Nullable final IReadyImActionCallback callback) {
        if (Objects.nonNull(httpResponse)) {
            fillResponse(httpResponse);
            if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                try {
                    final Request request = buildRequest();
                    if (Objects.isNull(callback)) {
                        execute(request, httpResponse, null);
                    } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        execute(request, httpResponse, callback);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                executeRequest(HttpRequest.this, request, httpResponse, callback);
                            }
                        });
                    }
                } catch (RequestParamsErrorException e) {
                    LogUtil.LOG(Log.ERROR, TAG, "error--->" + e.getMessage());
                    httpResponse.onRespException(e, "");
                }
            } else {
                httpResponse.onRespNetworkError();
            }
        }
    }

    /**
     * Gives the last package segment and the class name, for example "request/Foo". When no
     * Package is available, lastIndexOf gives -1, the substring starts at 0 of "", and the tag
     * becomes "/Foo".
     */
    public String getTag() {
        String simpleName = getClass().getSimpleName();
        Package classPackage = getClass().getPackage();
        String packageName;
        if (Objects.nonNull(classPackage)) {
            packageName = classPackage.getName();
        } else {
            packageName = "";
        }
        return String.format("%s/%s", packageName.substring(packageName.lastIndexOf(".") + 1), simpleName);
    }

    public int logLevel() {
        return Log.DEBUG;
    }

    /**
     * Returns "" when reading the source throws, and "{}" when the source is null. In both cases
     * the cache stays empty, so the next call tries again.
     */
    public static String getClientHeader() {
        if (clientHeaders.length() == 0) {
            synchronized (clientHeaders) {
                if (clientHeaders.length() == 0) {
                    try {
                        JSONObject xClientJson = HttpApiUtil.getXClientJson();
                        if (xClientJson != null) {
                            Iterator<String> keys = xClientJson.keys();
                            while (keys.hasNext()) {
                                String nextKey = keys.next();
                                clientHeaders.put(nextKey, xClientJson.opt(nextKey));
                            }
                        }
                    } catch (JSONException e) {
                        L.e(TAG, e);
                        return "";
                    }
                }
            }
        }
        synchronized (clientHeaders) {
            return clientHeaders.toString();
        }
    }
}
