// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here. One-tap login needs the
// carrier gateway and the vendor SDK, which are absent: the environment is never available and every token
// request fails (never with "700000", the user's cancel), so the app falls back to the SMS-code login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    /** Result code: one-tap login is not available on this device. */
    public static final String CODE_ENV_UNAVAILABLE = "600024";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private AuthRegisterXmlConfig registerXml;
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener uiClickListener;
    private TokenResultListener listener;
    private String sdkInfo;
    private boolean protocolChecked;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The app's secret for the SDK. */
    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /** Whether one-tap login can run here: never, without the carrier gateway. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Asks for a login token; the listener hears onTokenFailed with CODE_ENV_UNAVAILABLE. */
    public void getLoginToken(Context context, int timeoutMs) {
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        String json;
        try {
            json = new JSONObject().put("code", CODE_ENV_UNAVAILABLE)
                    .put("msg", "One-tap login is not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onTokenFailed(json));
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setProtocolChecked(boolean checked) {
        protocolChecked = checked;
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        registerXml = null;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registerViews.put(name, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        registerXml = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }
}
