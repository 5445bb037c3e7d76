/*
 * Overrides getRequest to build the login request itself. The body is the context JSON,
 * Base64-encoded and sent as plain text, and headers identify the platform, app, user, language,
 * device and client. getURL and getSign build the path from the same protocol version and API
 * name, so the signed URI matches the posted path. getSign hashes the token, the device IMEI, a
 * fixed key, that URI and the current time in seconds, then appends the same time after a comma.
 */
package net.fennora.sytaren.common.httpapi.api;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.HttpApiUtil;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.httpapi.request.LoginTalkRequest;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Hitalkie
 * login
 */

public class LoginOnSdk extends HttpApiBase<LoginTalkRequest, LoginResponseOnSdk> {

    @Override
    public Request getRequest() {
        L.d("HttpApiBase", "url:" + getURL());
        // Fallback when no context JSON is set; this default is sent as is, without the Base64
        // step that a real context goes through.
        String bodyStr = "{\"context\": {}}";
        if (mContextJSON != null) {
            bodyStr = mContextJSON.toString();
            bodyStr = Base64Encoder.encode(bodyStr);
            LogString.log("body:",bodyStr,"HttpApiBase");
        }
        // 1. build post body
        RequestBody requestBody = buildRequestBody(bodyStr, getTextPlainMediaType());
        // 2. save sign
        String sign = getSign();
        Request.Builder requestBuilder = new Request.Builder().url(getURL());
        // 3. add header
        String xBiz = "android";
        requestBuilder.addHeader("X-BIZ", xBiz);
        L.d("HttpApiBase", "X-BIZ:" + xBiz);
        String appId = "3";
        requestBuilder.addHeader("X-APP-ID", appId);
        L.d("HttpApiBase", "X-APP-ID:" + appId);
        // X-SIGN carries the value computed above, whose embedded time is taken when getRequest
        // runs, not when the request is actually sent.
        requestBuilder.addHeader("X-SIGN", sign);
        L.d("HttpApiBase", "X-SIGN:" + sign);
        String userId = getUserId(MainApplication.getInstance());
        requestBuilder.addHeader("X-USERID", userId);
        LogString.log("X-USERID:",userId,"HttpApiBase");
        String token = getToken();
        requestBuilder.addHeader("X-TOKEN", token);
        // Only whether a token exists is logged; a non-empty token appears as ***.
        L.d("HttpApiBase", "X-TOKEN:" + (token == null || token.isEmpty() ? "" : "***"));
        String xLanguage = AppUtil.getLanguage(MainApplication.getInstance());
        requestBuilder.addHeader("X-LANGUAGE", xLanguage);
        L.d("HttpApiBase", "X-LANGUAGE:" + xLanguage);
        String xDevice = HttpApiUtil.getXDeviceJson().toString();
        requestBuilder.addHeader("X-DEVICE", xDevice);
        L.d("HttpApiBase", "X-DEVICE:" + xDevice);

        String xClient = HttpApiUtil.getXClientJson().toString();
        requestBuilder.addHeader("X-CLIENT", xClient);
        L.d("HttpApiBase", "X-CLIENT:" + xClient);

        return requestBuilder.post(requestBody).build();
    }

    private String getProtocolVersion() {
        String protocolVersion = "v2.0";
        return protocolVersion;
    }

    @Override
    public String getApiName() {
        return "user/login";
    }

    @Override
    public String getBaseUrl() {
        // The base URL comes from the build environment's configured API address, passed through
        // HttpConstants.chooseBaseUrl.
        return HttpConstants.chooseBaseUrl(BuildConfigBridge.getImpl().getEnvironment().getUrlHiTalkieApi());
    }

    @Override
    public @NonNull
    Class<LoginResponseOnSdk> getClazz() {
        return LoginResponseOnSdk.class;
    }

    @Override
    public @NonNull
    String getSign() {
        // / 注意，必须要有 前面的 /
        String uri = "/" + getProtocolVersion() + "/" + getApiName() + ".json";
        // X-SIGN 的 time
        long signTime = System.currentTimeMillis() / 1000;
        // X-SIGN 参数顺序是 X-TOKEN、X-DEVICE、X-APP-KEY、URI 和 time
        String token = getToken();
        String id = AppUtil.getImei(MainApplication.getInstance());
        String KEY = "abc123";
        // Plain concatenation with no separators, so a null token contributes the text "null".
        // Example: with signTime 1234, the next step returns the uppercase MD5 hex of this string
        // followed by ",1234".
        String waitSignStr = token + id + KEY + uri + signTime;

        L.v("HttpApiBase", "Sign:" + uri + signTime);
        waitSignStr = MD5Utils.Md5(waitSignStr).toUpperCase() + "," + signTime;
        return waitSignStr;
    }

    @Override
    public @NonNull
    String getURL() {
        // For this class the URL ends in /v2.0/user/login.json, the same path that getSign signs.
        return getBaseUrl() + "/" + getProtocolVersion() + "/" + getApiName()+ ".json";
    }
}
