package net.fennora.sytaren.common.httpapi;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

import org.json.JSONObject;

/**
 * POSTs Base64-encoded JSON to "<base url>/<version>/<api>.json" with HttpURLConnection on a small
 * pool. A reply {"code": 0, ...} goes to onSuccess, any other code to onFailure with its "message",
 * an HTTP error or exception to onFailure with the status or -200001. Callbacks run on the main
 * thread; a callback removed (set to null) before the reply arrives is not called.
 */
public class HttpUrlConnectionApi {
    private static final String TAG = "HttpUrlConnectionApi";
    public static final int CODE_REQUEST_ERROR = -200001;
    private static final int TIMEOUT_MILLIS = 3000;

    private static final AtomicInteger threadNumber = new AtomicInteger(1);
    private static final Executor sThreadPool = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> new Thread(r, "HttpUrl-" + threadNumber.getAndIncrement()));
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Nullable
    private volatile HttpUrlCallback mUrlCallback;

    public HttpUrlConnectionApi() {
    }

    public void setUrlCallback(@Nullable HttpUrlCallback callback) {
        this.mUrlCallback = callback;
    }

    /**
     * Sends param to the API named url under baseUrl (see HttpConstants.chooseBaseUrl).
     */
    public void request(@Nullable String baseUrl, @NonNull String url, @Nullable JSONObject param) {
        sThreadPool.execute(() -> {
            HttpURLConnection connection = null;
            try {
                String uri = "/" + HttpApiBase.PROTOCOL_VERSION + "/" + url + ".json";
                String urlStr = HttpConstants.chooseBaseUrl(baseUrl) + uri;
                L.d(TAG, "url:" + urlStr);
                connection = (HttpURLConnection) new URL(urlStr).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/text");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("X-BIZ", "android");
                connection.setRequestProperty("X-CLIENT", HttpApiUtil.getEncodeXClientStr());
                connection.setRequestProperty("X-DEVICE", HttpApiUtil.getEncodeXDeviceStr());
                connection.setRequestProperty("X-PROJECT", HttpApiUtil.getXProject());
                connection.setRequestProperty("X-SIGN", getSign(uri));
                connection.connect();
                try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                    writer.write(Base64Encoder.encode(param == null ? "{}" : param.toString()));
                }
                int responseCode = connection.getResponseCode();
                L.d(TAG, "responseCode: " + responseCode);
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    callbackFailure(responseCode, "response code error", null);
                    return;
                }
                String response;
                try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    response = out.toString(StandardCharsets.UTF_8.name());
                }
                L.d(TAG, "response: " + response);
                JSONObject object = new JSONObject(response);
                int code = object.optInt("code", -1);
                if (code == 0) {
                    callbackSuccess(object);
                } else {
                    callbackFailure(code, object.optString("message"), null);
                }
            } catch (Exception e) {
                L.e(TAG, e, "request error");
                callbackFailure(CODE_REQUEST_ERROR, e.getMessage(), e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private void callbackSuccess(@NonNull JSONObject object) {
        uiHandler.post(() -> {
            HttpUrlCallback callback = mUrlCallback;
            if (callback != null) {
                callback.onSuccess(object);
            }
        });
    }

    private void callbackFailure(int code, String message, @Nullable Throwable t) {
        uiHandler.post(() -> {
            HttpUrlCallback callback = mUrlCallback;
            if (callback != null) {
                callback.onFailure(code, message, t);
            }
        });
    }

    /**
     * Upper-case MD5 of device id, key, uri and time in seconds, then "," and that time.
     */
    @NonNull
    private static String getSign(@NonNull String uri) {
        long now = System.currentTimeMillis() / 1000;
        String id = AppUtil.getImei(MainApplication.getInstance());
        return MD5Utils.Md5(id + HttpApiBase.SIGN_KEY + uri + now).toUpperCase() + "," + now;
    }

    /**
     * Result of a request, called on the main thread.
     */
    public static abstract class HttpUrlCallback {
        public abstract void onSuccess(@NonNull JSONObject response);

        public abstract void onFailure(int code, String message, @Nullable Throwable throwable);
    }
}
