package net.fennora.sytaren.common.httpapi.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ties this phone's push registration to the user, so that places sent from WeChat reach it.
 * Both calls send in the background and only log the outcome; without a push token nothing is sent.
 */
public class WeChatDeviceBindHttp extends HttpApiBase<Object, Object> {
    private static final String TAG = "WeChatDeviceBindHttp";

    @Override
    public String getApiName() {
        return "wechat-device-bind";
    }

    @Override
    public Class<Object> getClazz() {
        return Object.class;
    }

    /**
     * Registers this phone as a new device of the user.
     */
    public static void generateNewDevice(@NonNull Context context, @Nullable String registrationId) {
        send(context, "generate_new_device", registrationId);
    }

    /**
     * Updates the push token of the user's device.
     */
    public static void updataDeviceToken(@NonNull Context context, @Nullable String deviceToken) {
        send(context, "update_device_token", deviceToken);
    }

    private static void send(@NonNull Context context, @NonNull String action, @Nullable String token) {
        if (TextUtils.isEmpty(token)) {
            L.w(TAG, action + ": no push token");
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("action", action);
            body.put("userid", getUserId(context));
            body.put("device_token", token);
            WeChatDeviceBindHttp http = new WeChatDeviceBindHttp();
            http.setBody(body);
            http.setOnJsonHttpResponseListener(new JsonHttpResponseListener<Object>() {
                @Override
                public void onSuccess(Object response, String content) {
                    L.d(TAG, action + " onSuccess");
                }

                @Override
                public void onFailure(Throwable throwable, String content) {
                    L.e(TAG, throwable, action + " onFailure: " + content);
                }
            });
            http.asyncPost();
        } catch (JSONException e) {
            L.e(TAG, e, action);
        }
    }
}
