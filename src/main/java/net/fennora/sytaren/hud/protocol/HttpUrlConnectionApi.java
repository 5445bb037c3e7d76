/*
 * Sends signed JSON POST requests on a shared thread pool and reports the results to a single
 * callback on the main thread. Each request builds the endpoint path from a base address, a fixed
 * version segment and the given name. It attaches Base64-encoded client and device headers from
 * HttpConstant plus a signature from getSign, and writes a Base64-encoded JSON body. A 200
 * response whose JSON has code 0 goes to onSuccess; every other outcome, including rejection by
 * the pool, goes to onFailure.
 */
package net.fennora.sytaren.hud.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.hud.protocol.utils.Base64Encoder;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;
import net.fennora.sytaren.hud.protocol.utils.MD5Utils;

import org.json.JSONObject;

class HttpUrlConnectionApi {
    public final Context mContext;

    public HttpUrlConnectionApi(Context context) {
        // Keeps the application context, so the instance holds no reference to the component
        // passed in.
        mContext = context.getApplicationContext();
    }

    public HttpUrlCallback mUrlCallback;

    public void setUrlCallback(HttpUrlCallback mUrlCallback) {
        this.mUrlCallback = mUrlCallback;
    }

    public void request(String url, JSONObject param) {
        // Defaults to a 3000 ms timeout and to the base URL from HttpConstant.
        request(url, param, 3000);
    }

    public void request(String url, JSONObject param, long timeout) {
        request(HttpConstant.getBaseUrl(), url, param, timeout);
    }

    public void request(String baseUrl, String url, JSONObject param, long timeout) {
        // A negative or over-10000 value becomes 3000 rather than being capped: 15000 gives 3000,
        // while 8000 stays 8000; the result is used as the connect timeout.
        int fixedTimeOut = (int) (timeout < 0 || timeout > 10000 ? 3000 : timeout); // 默认超时时间为3秒，最大值为10秒
        try {
        sThreadPool.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // Example: url "device/bind" gives <base>/<version segment>/device/bind.json;
                // getSign hashes the same path, so the two must change together.
                String urlStr = String.format("%s/%s/%s%s", baseUrl, "v3.3.3", url, ".json");
                HudProtocolLogger.v("url:" + urlStr);
                HudProtocolLogger.v("body:" + param);
                URL url0 = new URL(urlStr);
                connection = (HttpURLConnection) url0.openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(fixedTimeOut);
                connection.setDoInput(true); // 输入流
                connection.setDoOutput(true); // 输出流
                connection.setUseCaches(false); // 禁止缓存
                connection.setRequestProperty("Content-Type", "application/text");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("X-BIZ", "android");
                String xClient = Base64Encoder.encode(HttpConstant.getXClientJson(mContext).toString());
                connection.setRequestProperty("X-CLIENT", xClient);
                connection.setRequestProperty("X-DEVICE", Base64Encoder.encode(HttpConstant.getXDeviceJson(mContext).toString()));
                connection.setRequestProperty("X-PROJECT", HttpConstant.getXProject(mContext));
                connection.setRequestProperty("X-SIGN", getSign(url));

                // Request properties are listed before connect, because URLConnection refuses to
                // return them once connected.
                Iterator<Map.Entry<String, List<String>>> iteratoracc = connection.getRequestProperties().entrySet().iterator();
                Map.Entry<String, List<String>> entryacc;
                while (iteratoracc.hasNext()) {
                    entryacc = iteratoracc.next();
                    HudProtocolLogger.v(entryacc.getKey() + ":" + entryacc.getValue());
                }

                // 连接
                connection.connect();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                // The body is the Base64 text of the JSON, and the writer is closed before
                // getResponseCode so the body is fully sent.
                outputStreamWriter.write(Base64Encoder.encode(param.toString()));
                outputStreamWriter.close();//不要忘了关闭

                int responseCode = connection.getResponseCode();
                HudProtocolLogger.d("responseCode: " + responseCode);
                if (responseCode == 200) {
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, length);
                    }

                    String response = byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
                    HudProtocolLogger.d("response: " + response);
                    inputStream.close();
                    byteArrayOutputStream.close();

                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when code is missing, so such a response counts as success.
                    int code = object.optInt("code");
                    if (code == 0) {
                        callbackSuccess(object);
                    } else {
                        callbackFailure(code, object.optString("message"), null);
                    }
                } else {
                    // A non-200 status is reported with the HTTP status as the error code.
                    callbackFailure(responseCode, "response code error", null);
                }
            } catch (Exception e) {
                HudProtocolLogger.e("request error:" + e);
                // Any I/O or JSON parse error is reported with code -200001 and the exception.
                callbackFailure(-200001, e.getMessage(), e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        } catch (RejectedExecutionException e) {
            HudProtocolLogger.e("request rejected:" + e);
            // Thrown when no pool thread can take the task; it is reported with the same code,
            // still through the main-thread callback.
            callbackFailure(-200001, e.getMessage(), e);
        }
    }

    public final void callbackSuccess(JSONObject object) {
        // Reads the field once, so a concurrent setUrlCallback cannot swap it between the null
        // check and the call; with no callback the result is dropped.
        HttpUrlCallback callback = mUrlCallback;
        if (callback != null) {
            callback._onSuccess(object);
        }
    }

    public final void callbackFailure(int errorCode, String errorMessage, Throwable t) {
        HttpUrlCallback callback = mUrlCallback;
        if (callback != null) {
            callback._onFailure(errorCode, errorMessage, t);
        }
    }

    public final String getSign(String url) {
        // The signed string is the device identifier, a fixed string, this interface path and the
        // Unix time in seconds; the result is the uppercased MD5Utils.Md5 digest, a comma and
        // those seconds, as in <HASH>,<seconds>.
        String interfaceUrl = "/" + "v3.3.3" + "/" + url + ".json";
        long now = System.currentTimeMillis()/1000;
        String strSign = HttpConstant.getImei(mContext) + "<SIGN_SECRET>" + interfaceUrl + now;
        HudProtocolLogger.v("Sign url:" + interfaceUrl + ", time:" + now);
        return MD5Utils.Md5(strSign).toUpperCase() + "," + now;
    }

    /**
     * Subclasses implement onSuccess and onFailure; the underscore methods post them to the main
     * looper, so they run on the UI thread whichever worker finished the request.
     */
    public static abstract class HttpUrlCallback {
        public abstract void onSuccess(JSONObject object);

        public abstract void onFailure(int errorCode, String errorMessage, Throwable t);

        public final void _onSuccess(JSONObject object) {
            uiHandler.post(() -> onSuccess(object));
        }

        public final void _onFailure(int errorCode, String errorMessage, Throwable t) {
            uiHandler.post(() -> onFailure(errorCode, errorMessage, t));
        }
    }

    /**
     * Numbers the worker threads Http-1, Http-2 and so on.
     */
    public final static AtomicInteger threadNumber = new AtomicInteger(1);
    /**
     * 可用处理器数量
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 线程池最小容纳线程数
     */
    public static final int corePoolSize = CPU_COUNT * 2;
    /**
     * 线程池最大容纳线程数
     */
    public static final int maximumPoolSize = CPU_COUNT * 4;

    /**
     * With a SynchronousQueue no task waits: each one needs a free or new thread, up to
     * CPU_COUNT*4, and any further task is rejected, so with 4 processors the 17th concurrent
     * request fails. Threads above the core count end as soon as they become idle.
     */
    public static final Executor sThreadPool = new ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            0, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            r -> new Thread(r, "Http-" + threadNumber.getAndIncrement())
    );

    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
}
