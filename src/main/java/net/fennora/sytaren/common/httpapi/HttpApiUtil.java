package net.fennora.sytaren.common.httpapi;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client and device descriptions sent in the X-CLIENT, X-DEVICE and X-PROJECT headers.
 */
public class HttpApiUtil {
    private static final String TAG = "HttpApiUtil";

    private HttpApiUtil() {
    }

    /**
     * {"package_name", "version_name", "version_code", "channel"} of this app.
     */
    @NonNull
    public static JSONObject getXClientJson() {
        Context context = MainApplication.getInstance();
        JSONObject object = new JSONObject();
        try {
            object.put("package_name", AppUtil.getPackageName());
            object.put("version_name", AppUtil.getAppVersionName());
            object.put("version_code", AppUtil.getAppVersionCode());
            object.put("channel", ChannelUtil.getLinkChannel(context));
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        return object;
    }

    /**
     * {"imei", "os", "os_version", "brand", "model"} of this phone.
     */
    @NonNull
    public static JSONObject getXDeviceJson() {
        Context context = MainApplication.getInstance();
        JSONObject object = new JSONObject();
        try {
            object.put("imei", AppUtil.getImei(context));
            object.put("os", "android");
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("brand", Build.BRAND);
            object.put("model", Build.MODEL);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        return object;
    }

    @NonNull
    public static String getEncodeXClientStr() {
        return Base64Encoder.encode(getXClientJson().toString());
    }

    @NonNull
    public static String getEncodeXDeviceStr() {
        return Base64Encoder.encode(getXDeviceJson().toString());
    }

    /**
     * "<package name>-<link channel>".
     */
    @NonNull
    public static String getXProject() {
        Context context = MainApplication.getInstance();
        return context.getPackageName() + "-" + ChannelUtil.getLinkChannel(context);
    }
}
