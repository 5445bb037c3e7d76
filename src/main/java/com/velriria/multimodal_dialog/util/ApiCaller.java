/*
 * Sends synchronous JSON HTTP requests through one shared OkHttp client and turns the reply into a
 * JSONObject. callApi builds the request with createRequestFromHeader, runs it on the calling
 * thread, and returns the parsed body for both successful and failed status codes. It returns null
 * when there is no usable body or when any step inside the call throws. In debug builds the client
 * logs full bodies and headers and uses a 30-second read timeout; release builds use OkHttp
 * defaults.
 */
package com.velriria.multimodal_dialog.util;

import android.util.Log;

import com.alibaba.ty.conv.BuildConfig;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class ApiCaller {
    public final static String TAG = ApiCaller.class.getSimpleName();
    public static ApiCaller instance;
    public OkHttpClient client;
    public boolean isLongLog = false;

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls still
     * produce a single client.
     */
    public static synchronized ApiCaller getInstance() {
        if (instance == null) {
            instance = new ApiCaller();
        }
        return instance;
    }

    public ApiCaller() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        client = builder.build();
        if (BuildConfig.DEBUG) {
            // 定义日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Body-level logging prints request and response bodies, including any caller-supplied
            // headers, and is only installed in debug builds.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS) // 设置读取超时时间为30秒
                    .addNetworkInterceptor(loggingInterceptor)
                    .eventListener(new OKEventListener())
                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .build();
        }
    }

    /**
     * Blocks the calling thread until the response arrives. The request is built before the try
     * block, so a null or non-String header value reaches the caller as an exception instead of a
     * null return.
     */
    public JSONObject callApi(String http_url, String ret_string_req_type, String post_body_str, Map headers) {
        Request request = createRequestFromHeader(http_url, ret_string_req_type, post_body_str, headers);
        Log.d(TAG, "callApi url: " + http_url);
        // try-with-resources closes the response and releases its connection on every path,
        // including the early returns.
        try (Response response = client.newCall(request).execute()) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "callApi request headers: " + request.headers());
                Log.d(TAG, "callApi response : " + response);
            }
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    Log.d(TAG, "traceId: " + response.header("Eagleeye-Traceid"));
                    String result = response.body().string();
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "callApi result: " + result);
                    }
                    return new JSONObject(result);
                }
            } else {
                // A non-2xx status still returns the error body parsed as JSON, so a non-null
                // result alone does not mean success. Only a missing body throws, and that throw
                // is caught below.
                Log.e(TAG, "callApi error:" + response.code());
                if (response.body() != null) {
                    String result = response.body().string();
                    if (BuildConfig.DEBUG) {
                        Log.e(TAG, "callApi error:" + result);
                    }
                    return new JSONObject(result);
                } else {
                    throw new Exception("Request failed: " + response.code());
                }
            }
        } catch (Exception e) {
            // Network failures, unparseable JSON and the thrown status error all end here, and the
            // method then returns null.
            Log.e(TAG, "callApi error2:" + e);
        }
        return null;
    }

    public final Request createRequestFromHeader(String http_url, String ret_string_req_type, String post_body_str, Map header) {
        Request.Builder builder = new Request.Builder().url(http_url);
        // Only the exact, case-sensitive string "POST" attaches a body; any other value leaves
        // OkHttp's default GET with no body.
        if (Objects.equals(ret_string_req_type, "POST")) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), post_body_str);
            builder.post(body);
        }
        // addHeader appends rather than replaces, so a caller header named Content-Type or accept
        // is sent as a second value.
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("accept", "application/json");
        Set<String> headerKey = header.keySet();
        for (String key : headerKey) {
            // The map is raw, so each value is cast to String; a non-String value throws
            // ClassCastException and a null value throws NullPointerException.
            String value = (String) header.get(key);
            Objects.requireNonNull(value);
            builder.addHeader(key, value);
        }
        return builder.build();
    }
}
