/*
 * Supplies the service base addresses and builds the client and device descriptions that
 * HttpUrlConnectionApi sends as request headers. The device identifier comes from getImei, which
 * checks an in-memory cache, then stored preferences, then the telephony device id, and finally a
 * random UUID, persisting whatever it had to obtain fresh.
 */
package net.fennora.sytaren.hud.protocol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import java.util.UUID;

import net.fennora.sytaren.hud.protocol.utils.AppUtil;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;
import net.fennora.sytaren.hud.protocol.utils.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

class HttpConstant {
    public static String BASE_URL =  "https://api.vendor.example";
    public static String URL_ACTIVATE_SYTAREN  = "https://activate.vendor.example";

    public static String getUrl() {
        return URL_ACTIVATE_SYTAREN;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Channel is fixed at 0; if a put fails, the exception is only printed and the partly filled
     * object is returned.
     */
    public static JSONObject getXClientJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("package_name", AppUtil.getPackageName(context));
            object.put("version_name", AppUtil.getAppVersionName(context));
            object.put("version_code", AppUtil.getAppVersionCode(context));
            object.put("channel", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static JSONObject getXDeviceJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("imei", getImei(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String getXProject(Context context){
        return context.getPackageName();
    }

    public static final Object LOCK = new Object();
    public static String mCachedIMEI;

    @NonNull
    public static String getImei(@NonNull Context context) {
        synchronized (LOCK) {
            // Runs under LOCK so concurrent callers resolve and persist one identifier. A value
            // read from preferences is not written back; a telephony id or generated UUID is, so
            // later launches reuse it.
            if (null == mCachedIMEI || mCachedIMEI.length() <= 0) {
                mCachedIMEI = PrefManager.getString(context, "imei");
                if (null == mCachedIMEI || mCachedIMEI.length() <=0) {
                    mCachedIMEI = getTelephonyDeviceId(context);
                    if (null == mCachedIMEI || mCachedIMEI.length() == 0) {
                        mCachedIMEI = UUID.randomUUID().toString();
                    }
                    PrefManager.put(context, "imei", mCachedIMEI);
                }
            }
            return mCachedIMEI;
        }
    }

    /**
     * Replaces only the in-memory value, outside LOCK and without persisting; null is ignored,
     * while an empty string makes the next getImei reload from preferences.
     */
    public static void setCachedIMEI(String imei) {
        if (imei == null) {
            return;
        }
        HudProtocolLogger.d("setCachedIMEI = " + imei);
        mCachedIMEI = imei;
    }

    public static String getTelephonyDeviceId(Context context) {
        // Returns an empty string from Android 10 on, without READ_PHONE_STATE, when no
        // TelephonyManager is available, or when the call throws; getImei then falls back to a
        // UUID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
